/*
 * Runs a remote-code matching screen: clicks are passed to OmnipotentMathPresenter, and the
 * presenter reports back through the IOmnipotentMathView methods. Those methods set the button
 * layout and prompt for a type, enable testing, toggle the start state, send device commands and
 * drive one shared wait dialog. onCreate reads the device id and an OmnipotentDean from the
 * intent, then has the presenter load its data and register the device. Brand choice goes either
 * through a presenter fetch or through a picker activity whose result feeds getRemoteMatched.
 * While codes are uploading, each control result for this device advances the presenter to the
 * next code.
 */
package com.prirolia.activities.omnipotent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.omnipotent.presenter.OmnipotentMathPresenter;
import com.prirolia.activities.omnipotent.view.IOmnipotentMathView;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;
import com.prirolia.ykan.model.Brand;

public class Omnipotent_MathActivity_v2 extends ParActivity implements View.OnClickListener, IOmnipotentMathView {

    Context context = this;
    /**
     * Exposed to the presenter through getDeviceID and getOmnipotentDean, which return the two
     * values read from the intent.
     */
    OmnipotentMathPresenter omnipotentMathTVPresenter;

    TextView txt_title;
    TextView txt_name;
    TextView tv_start;

    ImageView img_start;
    ImageView img_left;
    ImageView img_right;
    TextView txt_left;
    TextView txt_right;
    ImageView img_switch;
    TextView txt_switch;
    TextView txt_tip1;
    TextView txt_tip2;

    OmnipotentDean omnipotentDean;

    String str_name;

    String device_id;

    /**
     * One dialog is reused for both grab and sync progress; each show method creates it again if
     * it is null.
     */
    DialogWithWaitTip dialogWithWaitTip = null;

    /**
     * isGet gates the test buttons. Until the presenter sets it, each of them only toasts
     * str_name, the selection prompt set by setDefaultName.
     */
    boolean isGet = false;
    /**
     * True while codes are being synced. Each control result for this device id then triggers the
     * next upload. It is cleared when sync fails or the user cancels the dialog.
     */
    boolean isUpLoad = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_omnipotent_match_tv);
        device_id = getIntent().getStringExtra("device_id");
        // Both extras come from the caller and are not checked here; the presenter can reach them
        // through getDeviceID and getOmnipotentDean.
        omnipotentDean = (OmnipotentDean) getIntent().getSerializableExtra("omnipotentDean");
        omnipotentMathTVPresenter = new OmnipotentMathPresenter(context,this);
        dialogWithWaitTip = new DialogWithWaitTip(context, "");

        findView();
        init();

        // arg1 9 carries a CMD09_ServerControlResult. Only a result whose status id matches this
        // device, and only while isUpLoad is set, moves the upload index on and sends the next
        // code. lanReceiveControlResult takes the same step for LAN replies.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
                        if (cmd09.getStatus().getId().equals(device_id) && isUpLoad) {
                            omnipotentMathTVPresenter.setUploadCodeIndex();
                            omnipotentMathTVPresenter.uploadCode();
                        }

                        break;

                }
            }
        });
    }

    public void findView() {
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_name = (TextView) findViewById(R.id.txt_name);
        tv_start = (TextView) findViewById(R.id.tv_start);
        img_start = (ImageView) findViewById(R.id.img_start);
        img_left = (ImageView) findViewById(R.id.img_left);
        img_right = (ImageView) findViewById(R.id.img_right);
        txt_left = (TextView) findViewById(R.id.txt_left);
        txt_right = (TextView) findViewById(R.id.txt_right);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        txt_switch = (TextView) findViewById(R.id.txt_switch);
        txt_tip1 = (TextView) findViewById(R.id.txt_tip1);
        txt_tip2 = (TextView) findViewById(R.id.txt_tip2);
    }

    public void init() {
        omnipotentMathTVPresenter.initData();
        omnipotentMathTVPresenter.registerDevice();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.btn_save:
                // Saving is offered only while the presenter's device is online; confirming the
                // dialog asks the presenter for the remote details.
                if (omnipotentMathTVPresenter.getTranDevice().isOnline()) {
                    DialogWithOkAndCancel ad = new DialogWithOkAndCancel(
                            context,
                            context.getResources().getString(R.string.tip),
                            context.getResources().getString(R.string.device_responding),
                            context.getResources().getString(R.string.str_cancel),
                            context.getResources().getString(R.string.str_ok),
                            new DialogWithOkAndCancel.UpDataListener() {
                                @Override
                                public void Callback() {
                                    omnipotentMathTVPresenter.getRemoteDetails();

                                }
                            });
                    ad.show();
                }
                break;
            case R.id.img_start:
                // Start, switch, up, down, left and right all need isGet; before that, the toast
                // repeats the selection prompt instead.
                if (isGet) {
                    omnipotentMathTVPresenter.start();
                } else {
                    Util.showToast(context, str_name);
                }
                break;
            case R.id.img_switch:
                if (isGet) {
                    omnipotentMathTVPresenter.testSwitch();
                } else {
                    Util.showToast(context, str_name);
                }
                break;
            case R.id.layout_name:
                // Any running test is stopped first. If brands have not been fetched yet, this
                // click fetches them instead of opening the picker. Otherwise the picker gets the
                // prompt and the brand list as extras.
                omnipotentMathTVPresenter.stop();
                if (omnipotentMathTVPresenter.getBrandResult() == null) {
                    omnipotentMathTVPresenter.getBrandsByType();
                } else {
                    Intent intent = new Intent(context, Omnipotent_selectBrandActivity.class);
                    intent.putExtra("name", str_name);
                    intent.putExtra("brandResult", omnipotentMathTVPresenter.getBrandResult());
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.img_up:
                if (isGet) {
                    // Up and down stop any running test before stepping.
                    omnipotentMathTVPresenter.stop();
                    omnipotentMathTVPresenter.up();
                } else {
                    Util.showToast(context, str_name);
                }
                break;
            case R.id.img_down:
                if (isGet) {
                    omnipotentMathTVPresenter.stop();
                    omnipotentMathTVPresenter.down();
                } else {
                    Util.showToast(context, str_name);
                }
                break;
            case R.id.img_left:
                if (isGet) {
                    omnipotentMathTVPresenter.testLeft();
                } else {
                    Util.showToast(context, str_name);
                }
                break;
            case R.id.img_right:
                if (isGet) {
                    omnipotentMathTVPresenter.testRight();
                } else {
                    Util.showToast(context, str_name);
                }
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 1 is the brand picker. Its "data" extra holds the chosen Brand, which goes to
        // the presenter for matching. A failed cast is printed and ignored. With no data, the
        // method returns before super.onActivityResult runs.
        switch (requestCode) {
            case 1:

                if (data != null) {
                    Brand brand = null;
                    try {
                        brand = (Brand) data.getSerializableExtra("data");
                        omnipotentMathTVPresenter.getRemoteMatched(brand);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    return;
                }
                break;
            default:

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public String getDeviceID() {
        return device_id;
    }

    @Override
    public OmnipotentDean getOmnipotentDean() {
        return omnipotentDean;
    }

    @Override
    public void changeView(int type) {
        // Type values 1, 2, 7 and 10 each pick a set of button images, labels and tips. Type 7
        // hides the left and right buttons with their labels. Any other value leaves the layout as
        // it is.
        switch (type) {
            case 1:
                img_left.setImageResource(R.drawable.selector_btn_omnipotent_ch);
                img_right.setImageResource(R.drawable.selector_btn_omnipotent_vol);
                txt_left.setText(R.string.channele_plus);
                txt_right.setText(R.string.volume_plus);
                txt_switch.setText(R.string.air_switch);
                img_switch.setImageResource(R.drawable.selector_btn_omnipotent_on);
                txt_tip1.setText(context.getResources().getString(R.string.tip37));
                txt_tip2.setText(context.getResources().getString(R.string.tip38));
                break;
            case 2:
                img_left.setImageResource(R.drawable.selector_btn_omnipotent_ch);
                img_right.setImageResource(R.drawable.selector_btn_omnipotent_vol);
                txt_left.setText(R.string.channele_plus);
                txt_right.setText(R.string.volume_plus);
                txt_switch.setText(R.string.power);
                img_switch.setImageResource(R.drawable.selector_btn_omnipotent_switch);
                txt_tip1.setText(context.getResources().getString(R.string.tip35));
                txt_tip2.setText(context.getResources().getString(R.string.tip36));
                break;
            case 7:
                img_left.setVisibility(View.GONE);
                img_right.setVisibility(View.GONE);
                txt_left.setVisibility(View.GONE);
                txt_right.setVisibility(View.GONE);
                txt_switch.setText(R.string.air_switch);
                img_switch.setImageResource(R.drawable.selector_btn_omnipotent_on);
                txt_tip1.setText(context.getResources().getString(R.string.tip33));
                txt_tip2.setText(context.getResources().getString(R.string.tip34));
                break;
            case 10:
                img_left.setImageResource(R.drawable.selector_btn_omnipotent_back);
                img_right.setImageResource(R.drawable.selector_btn_omnipotent_vol);
                txt_left.setText(R.string.Back);
                txt_right.setText(R.string.volume_plus);
                txt_switch.setText(R.string.power);
                img_switch.setImageResource(R.drawable.selector_btn_omnipotent_switch);
                txt_tip1.setText(context.getResources().getString(R.string.tip39));
                txt_tip2.setText(context.getResources().getString(R.string.tip40));
                break;
        }
    }

    @Override
    public void setIsGet(boolean isGet) {
        this.isGet = isGet;
    }

    @Override
    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    /**
     * Goes through runOnUiThread, so the presenter may call it from a background thread; setSwitch
     * and showCodeErrer post to the main looper for the same reason.
     */
    @Override
    public void setTitle(final String title) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                txt_title.setText(title);
            }
        });
    }

    @Override
    public void setDefaultName(int type) {
        // Sets str_name, the prompt shown here and repeated by the toast when a test button is
        // pressed too early. The type values match changeView; any other value leaves str_name
        // unchanged.
        switch (type) {
            case 1:
                str_name = context.getResources().getString(R.string.select) + context.getResources().getString(R.string.provinces);
                txt_name.setText(str_name);
                break;
            case 2:
                str_name = context.getResources().getString(R.string.select) + context.getResources().getString(R.string.TV_brand);
                txt_name.setText(str_name);
                break;
            case 7:
                str_name = context.getResources().getString(R.string.check_airtype);
                txt_name.setText(str_name);
                break;
            case 10:
                str_name = context.getResources().getString(R.string.select) + context.getResources().getString(R.string.network_box_brand);
                txt_name.setText(str_name);
                break;
        }

    }

    /**
     * Unlike setTitle, this touches the view directly, so it has to be called on the main thread.
     */
    @Override
    public void setName(String name) {
        txt_name.setText(name);
    }

    @Override
    public void setSwitch(final boolean is) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (is) {
                    tv_start.setText(getResources().getString(R.string.stop));
                    img_start.setSelected(true);

                } else {
                    tv_start.setText(getResources().getString(R.string.start));
                    img_start.setSelected(false);

                }
            }
        });
    }

    @Override
    public void Control(Device device) {
        if (device != null) {
            send(device);
        }
    }

    @Override
    public void showCodeErrer() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                Util.showToast(context, context.getResources().getString(R.string.tip53));
            }
        });

    }

    @Override
    public void showProgress(int result) {
        if (dialogWithWaitTip == null) {
            dialogWithWaitTip = new DialogWithWaitTip(context, "");
        }
        switch (result) {
            case 0:
                dialogWithWaitTip.show();
                dialogWithWaitTip.seText(context.getResources().getString(R.string.isgetting));
                break;
            case 1:
                dialogWithWaitTip.setImage(true);
                dialogWithWaitTip.seText(context.getResources().getString(R.string.grab) + context.getResources().getString(R.string.success));
                hideProgress(0);

                break;
            case 2:
                dialogWithWaitTip.seText(context.getResources().getString(R.string.grab) + context.getResources().getString(R.string.fail));
                hideProgress(0);
                break;
            case 3:
                dialogWithWaitTip.seText(context.getResources().getString(R.string.fail));
                hideProgress(0);
                break;

        }
    }

    @Override
    public void showSynchronizationProgress(int result, int curren_number, int all_number) {

        if (dialogWithWaitTip == null) {
            dialogWithWaitTip = new DialogWithWaitTip(context, "");
        }
        switch (result) {
            case 0:
                dialogWithWaitTip.show();
                dialogWithWaitTip.seText(context.getResources().getString(R.string.being_synchronized));

                // Clearing isUpLoad first means a control result that arrives later no longer
                // triggers an upload; then the presenter is told to cancel.
                dialogWithWaitTip.setCallBackListener(new DialogWithWaitTip.CallBackListener() {
                    @Override
                    public void CallBack() {
                        isUpLoad = false;
                        omnipotentMathTVPresenter.cancle();
                        hideProgress(0);
                    }
                });
                break;
            case 1:
                if (dialogWithWaitTip != null) {
                    dialogWithWaitTip.seText(String.valueOf(curren_number) + " / " + String.valueOf(all_number));
                }
                break;
            case 2:
                // Clearing the flag stops later control results from continuing the upload.
                isUpLoad = false;

                dialogWithWaitTip.seText(context.getResources().getString(R.string.synchronized_fail));
                hideProgress(0);
                break;
            case 3:
                dialogWithWaitTip.setImage(true);
                dialogWithWaitTip.seText(context.getResources().getString(R.string.finish));
                hideProgress(0);

                break;

        }
    }

    @Override
    public void hideProgress(int result) {
        switch (result) {
            case 0:
                if (dialogWithWaitTip != null) {
                    // new Handler() binds to the calling thread's looper, so hideProgress must run
                    // on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogWithWaitTip.cancel();
                        }
                    }, 1000);
                }
                break;
            case 1:
                if (dialogWithWaitTip != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dialogWithWaitTip.cancel();
                            onBackPressed();
                        }
                    }, 1000);
                }
                break;
        }


    }

    @Override
    public void lanReceiveControlResult(ServerCommand serverCmd) {
        super.lanReceiveControlResult(serverCmd);
        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) serverCmd;
        if (cmd09.getStatus().getId().equals(device_id) && isUpLoad) {
            omnipotentMathTVPresenter.setUploadCodeIndex();
            omnipotentMathTVPresenter.uploadCode();
        }
    }
}
