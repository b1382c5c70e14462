/*
 * A screen that shows the camera's current Wi-Fi network and a list of networks the camera
 * reported, with CameraWifiSettingPresenter doing the work. The list starts empty and is replaced
 * whenever the presenter calls refresh(). Tapping a row opens a password dialog, and the entered
 * text goes to the presenter's savePassword together with that row's WifiScanBean. The presenter
 * reports progress through showProgress and hideProgress. hideProgress's type picks between a
 * short success or failure message and, for type 2, a toast followed by closing the screen.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.presenter.CameraWifiSettingPresenter;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.activities.camera2.view.ICameraWifiSettingView;
import com.prirolia.adapter.WifiListAdapter;
import com.prirolia.bean.WifiScanBean;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.util.Util;

import java.util.ArrayList;

public class Camera_WifiSettingActivity_v2 extends Activity implements View.OnClickListener, ICameraWifiSettingView {

    Context context=this;

    String uid;

    CameraWifiSettingPresenter cameraWifiSettingPresenter;

    DialogWithWaitTip dialogWithWaitTip;

    TextView txt_current_wifi;

    RecyclerView recyclerView;

    WifiListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_wifi_setting);

        uid=getIntent().getStringExtra("uid");
        // Created before findView(), so the row callback set there can reach the presenter.
        cameraWifiSettingPresenter=new CameraWifiSettingPresenter(context,this);

        findView();
        init();
    }

    @Override
    protected void onDestroy() {
        // Clears the Wi-Fi interface held by BridgeService through a static setter, so that
        // reference does not outlive this activity.
        BridgeService.setWifiInterface(null);
        super.onDestroy();
    }

    public void findView() {
        txt_current_wifi= (TextView) findViewById(R.id.txt_current_wifi);
        recyclerView= (RecyclerView) findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // Starts with an empty list. The rows appear only after the presenter calls refresh() with
        // data.
        adapter=new WifiListAdapter(context,new ArrayList<WifiScanBean>());

        recyclerView.setAdapter(adapter);

        adapter.setCallBackListener(new WifiListAdapter.CallBackListener() {
            @Override
            public void CallBack(final WifiScanBean data) {
                new DialogWithChangeName(context, context.getResources().getString(R.string.input_pwd), "", new DialogWithChangeName.CallBackListener_() {
                    @Override
                    public void callback(String content) {
                        cameraWifiSettingPresenter.savePassword(data,content);
                    }
                }).show();
            }
        });

    }

    public void init() {
        cameraWifiSettingPresenter.init();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_retrun:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public String getDID() {
        // Returns the "uid" intent extra, under the name the presenter's interface asks for.
        return uid;
    }

    @Override
    public void setWifi(String string) {
        txt_current_wifi.setText(string);
    }

    @Override
    public void showProgress(final String string) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call replaces the field with a new dialog, and hideProgress acts only on
                // that latest one.
                dialogWithWaitTip=new DialogWithWaitTip(context,string);
                dialogWithWaitTip.show();
            }
        });
    }

    @Override
    public void hideProgress(int type) {
        // Every type, including 2 with its toast and finish(), is skipped when no dialog has been
        // created yet.
        if(dialogWithWaitTip!=null){
            switch (type){
                case 0:
                    dialogWithWaitTip.setImage(true);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.grab)+context.getResources().getString(R.string.success));
                    // The delayed cancel goes through the main looper, so it works whichever
                    // thread called hideProgress, and the message stays on screen for 500 ms
                    // before it closes.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogWithWaitTip.cancel();
                        }
                    },500);
                    break;
                case 1:
                    dialogWithWaitTip.setImage(false);
                    dialogWithWaitTip.seText(context.getResources().getString(R.string.grab)+context.getResources().getString(R.string.fail));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogWithWaitTip.cancel();
                        }
                    },500);
                    break;
                case 2:
                    dialogWithWaitTip.cancel();
                    Util.showToast(context,context.getResources().getString(R.string.wifi_set_success));
                    // Closes this screen once the settings are confirmed. Types 0 and 1 keep it
                    // open.
                    finish();
                    break;
            }
        }
    }

    @Override
    public void refresh(ArrayList<WifiScanBean> datas) {
        // The adapter is created in findView(), so a refresh that arrives before then is dropped.
        if(adapter!=null){
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
        }
    }
}
