/*
 * A camera setting screen with two switches and a number field, where CameraVideoSettingPresenter
 * does the loading and saving. The camera id arrives as the "uid" intent extra and goes back to
 * the presenter through getUID(). The presenter fills the screen through setPlanVideo,
 * setLoopnVideo and setRecordTimer. A change to either switch reaches the presenter at once,
 * through setTimeEnable or setCoverEnable, but the typed time is read through getTime() only when
 * the return button is pressed. findView() runs before init() so the views and listeners exist
 * before the presenter starts.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.presenter.CameraVideoSettingPresenter;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.activities.camera2.view.ICameraVideoSettingView;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.util.Util;

public class Camera_VideoSettingActivity extends Activity implements View.OnClickListener, ICameraVideoSettingView {

    Context context=this;

    String uid;

    CameraVideoSettingPresenter cameraVideoSettingPresenter;

    WiperSwitch wiperSwitch_plan_video;
    WiperSwitch wiperSwitch_loop_video;

    EditText edit_time;

    DialogWithWaitTip dialogWithWaitTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_video_setting);

        uid=getIntent().getStringExtra("uid");
        // The presenter is created with this activity as its view, so it reads the uid and time
        // through this object and writes results back through it.
        cameraVideoSettingPresenter=new CameraVideoSettingPresenter(context,this);

        findView();
        init();
    }

    @Override
    protected void onDestroy() {
        // Clears the record interface held by BridgeService through a static setter, so that
        // reference does not outlive this activity.
        BridgeService.setRecordInterface(null);
        super.onDestroy();
    }

    public void findView() {
        wiperSwitch_plan_video= (WiperSwitch) findViewById(R.id.wiperSwitch_plan_video);
        wiperSwitch_loop_video= (WiperSwitch) findViewById(R.id.wiperSwitch_loop_video);
        edit_time=(EditText)findViewById(R.id.edit_time);

        // The watcher is attached before the presenter's init runs, so setRecordTimer's setText
        // also passes through it.
        edit_time.addTextChangedListener(timeWatcher);

        wiperSwitch_plan_video.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                cameraVideoSettingPresenter.setTimeEnable(CheckState);
            }
        });

        wiperSwitch_loop_video.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                cameraVideoSettingPresenter.setCoverEnable(CheckState);
            }
        });
    }

    public void init() {
        cameraVideoSettingPresenter.init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_return:
                // The time must be handed to the presenter before finish(), while the field still
                // holds what was typed. The system back key goes straight to onBackPressed and
                // skips this call.
                cameraVideoSettingPresenter.setTime();
                onBackPressed();
                break;
            case R.id.layout_video_plan:
                Intent intent=new Intent(context,Camera_PlanSettingListActivity.class);
                intent.putExtra("uid", uid);
                // The same uid is forwarded with a fixed "type" of 0, so the plan list screen
                // works on this camera.
                intent.putExtra("type",0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public String getUID() {
        // Returns the "uid" extra unchanged, or null if the starting intent had none.
        return uid;
    }

    @Override
    public String getTime() {
        return edit_time.getText().toString();
    }

    @Override
    public void setPlanVideo(boolean is) {
        wiperSwitch_plan_video.setChecked(is);
    }

    @Override
    public void setLoopnVideo(boolean is) {
        wiperSwitch_loop_video.setChecked(is);
    }

    @Override
    public void setRecordTimer(int time) {
        edit_time.setText(String.valueOf(time));
        // Focus is cleared after setText because the watcher's beforeTextChanged requests focus
        // during that setText. Without this, a value loaded by the presenter would leave the field
        // focused.
        edit_time.clearFocus();
    }

    @Override
    public void showProgress(final String string) {
        // May be called from any thread. Each call builds a new dialog and overwrites the field,
        // so a later hideProgress cancels only the most recent one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                 dialogWithWaitTip=new DialogWithWaitTip(context,string);
                 dialogWithWaitTip.show();
            }
        });
    }

    @Override
    public void hideProgress(int type) {
        // If showProgress has never run, or its posted runnable has not run yet, the field is
        // still null and nothing is cancelled.
        if(dialogWithWaitTip!=null){
            dialogWithWaitTip.cancel();
        }
    }

    /**
     * Caps the time field at 180 while typing (200 becomes "180"); a value under 5 only gets the
     * range toast, so "30" can be typed, and the presenter raises it to 5 when it is sent.
     * The replacement text passes through this watcher again and is already in range, so the
     * nested pass changes nothing.
     */
    TextWatcher timeWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Runs before every edit, whether typed or set in code.
            edit_time.requestFocus();
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            if(charSequence.length()!=0){
                if(!charSequence.equals("")){
                    if(Integer.parseInt(charSequence.toString())>180){
                        edit_time.setText(String.valueOf(180));
                        edit_time.requestFocus();
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if(editable.length()!=0){
                int a=Integer.parseInt(editable.toString());
                // Every keystroke is checked, so on the way to "30" the single digit "3" already
                // shows the range toast.
                if(a>180||a<5){
                    Util.showToast(context, context.getResources().getString(R.string.video_setting_time));
                }
            }
        }
    };

}
