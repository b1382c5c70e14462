/*
 * Drives the screen shown while a gateway is being set up: onCreate reads the network name,
 * password, room id and room name from the starting Intent, hands them to an APConfigPresenter,
 * and init starts the presenter's work and a ripple animation. The IAPConfigView callbacks Find,
 * Connect, Send and Result each move one of four step icons between a spinning state and a done
 * state, and Fail opens the failure screen. The receiveCMDFF and receive0D_Send04_GetAllDevice
 * overrides end the setup as a failure on server code 110 or as a delayed success. Every exit goes
 * through onBackPressed, which stops the animations and releases the presenter at most once.
 */
package com.prirolia.activities.apconfig;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.jiachang.smart.R;
import com.prirolia.activities.apconfig.presenter.APConfigPresenter;
import com.prirolia.activities.apconfig.view.IAPConfigView;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.RippleBackground;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.util.Util;

/**
 * @ClassName: AP_ConfigActivity
 * @Description: 正在设置网关
 */
public class AP_ConfigActivity extends ParActivity implements View.OnClickListener, IAPConfigView {

    ImageView img_find_hot_spots, img_connection_hot_spots, img_send_data, img_connection_success;

    RippleBackground rippleBackground;
    String wifiname, wifipassword, roomId, roomName;

    APConfigPresenter apConfigPresenter;

    /**
     * Holds the activity itself so the anonymous Runnables below can use it as a Context.
     */
    Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ap_config);
        wifiname = getIntent().getStringExtra("wifiname");
        wifipassword = getIntent().getStringExtra("wifipassword");
        roomId = getIntent().getStringExtra("roomId");
        roomName = getIntent().getStringExtra("roomName");
        apConfigPresenter = new APConfigPresenter(context, this);
        findView();
        // init must follow findView, since it ends with startRippleAnimation, which needs
        // rippleBackground bound.
        init();
    }

    public void findView() {
        rippleBackground = (RippleBackground) findViewById(R.id.rippleBackground);
        img_find_hot_spots = (ImageView) findViewById(R.id.img_find_hot_spots);
        img_connection_hot_spots = (ImageView) findViewById(R.id.img_connection_hot_spots);
        img_send_data = (ImageView) findViewById(R.id.img_send_data);
        img_connection_success = (ImageView) findViewById(R.id.img_connection_success);
    }

    public void init() {
        apConfigPresenter.isConnectWifi();
        // The entered network name and password go to the presenter together with the cloud host
        // in use and 221, unchanged.
        apConfigPresenter.scanNearWifi(wifiname, wifipassword, PublicCmdHelper.getInstance().host, 221);
        apConfigPresenter.closeSocket();
        startRippleAnimation();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
            case R.id.btn_cancel:
                // The presenter is destroyed and cleared here, so the null check in onBackPressed
                // skips a second onDestroy call.
                apConfigPresenter.onDestroy();
                apConfigPresenter = null;
                onBackPressed();
                break;
            default:
                break;
        }

    }

    @Override
    public void tipConnectWIFI() {

    }

    /**
     * 服务器返回错误码 110 时提示 MAC/SN
     *
     * @param msg
     */
    @Override
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);
        // The message object is cast to CMDFF_ServerException; any other type would throw
        // ClassCastException.
        CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
        if (ff.getCode() == 110) {
            // The presenter may already be gone if the user left the screen, hence the check.
            if (apConfigPresenter != null) {
                apConfigPresenter.configureFail();
            }

            // The toast shows the er110 text, a line break, then MAC/SN: followed by the BSSID of
            // the access point the phone is connected to, for example MAC/SN:aa:bb:cc:dd:ee:ff.
            WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
            Util.showToast(context, getRes(R.string.er110) + "\nMAC/SN:" + wifiInfo.getBSSID());
        }
    }

    /**
     * 收到 0D读取全部设备分包
     *
     * @param msg
     */
    @Override
    public void receive0D_Send04_GetAllDevice(Message msg) {
        super.receive0D_Send04_GetAllDevice(msg);
        // Acts only while the presenter is alive and isAdd reports true; otherwise only the parent
        // handling runs.
        if (apConfigPresenter != null && apConfigPresenter.isAdd()) {
            // Success is reported after a fixed 7000 ms delay; the presenter is checked again
            // inside because the user may have left in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (apConfigPresenter != null) {
                        apConfigPresenter.configureSuccess();
                    }
                    Util.showToast(context, context.getResources().getString(R.string.add_success));
                    // FLAG_ACTIVITY_CLEAR_TOP brings an existing MainActivity_v2 to the top and
                    // closes the activities above it.
                    startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    // RESULT_OK must be set before onBackPressed calls finish;
                    // AP_ConfigInfoActivity finishes itself when it sees it, so the whole setup
                    // flow closes.
                    setResult(RESULT_OK, null);
                    onBackPressed();
                }
            }, 7000);
        }
    }

    @Override
    public String getWifiName() {
        return wifiname;
    }

    @Override
    public String getWifiPasswrod() {
        return wifipassword;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public String getRoomName() {
        return roomName;
    }

    @Override
    public void startRippleAnimation() {
        rippleBackground.startRippleAnimation();
    }

    @Override
    public void stopRippleAnimation() {
        rippleBackground.stopRippleAnimation();
    }

    /**
     * Each step callback uses the same scheme: type 0 shows the rotate icon with the loading
     * animation, type 1 stops the animation and shows the success icon, and any other value does
     * nothing. The change is posted with runOnUiThread, so it may be called from a background
     * thread.
     */
    @Override
    public void Find(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 0:
                        img_find_hot_spots.setImageResource(R.drawable.ic_ap_rotate);
                        img_find_hot_spots.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                        break;
                    case 1:
                        img_find_hot_spots.clearAnimation();
                        img_find_hot_spots.setImageResource(R.drawable.ic_ap_success);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same 0/1 scheme as Find, for the connect step icon.
     */
    @Override
    public void Connect(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 0:
                        img_connection_hot_spots.setImageResource(R.drawable.ic_ap_rotate);
                        img_connection_hot_spots.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                        break;
                    case 1:
                        img_connection_hot_spots.clearAnimation();
                        img_connection_hot_spots.setImageResource(R.drawable.ic_ap_success);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same 0/1 scheme as Find, for the send-data step icon.
     */
    @Override
    public void Send(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 0:
                        img_send_data.setImageResource(R.drawable.ic_ap_rotate);
                        img_send_data.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                        break;
                    case 1:
                        img_send_data.clearAnimation();
                        img_send_data.setImageResource(R.drawable.ic_ap_success);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Same 0/1 scheme as Find, for the final result icon.
     */
    @Override
    public void Result(final int type) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case 0:
                        img_connection_success.setImageResource(R.drawable.ic_ap_rotate);
                        img_connection_success.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_anim));
                        break;
                    case 1:
                        img_connection_success.clearAnimation();
                        img_connection_success.setImageResource(R.drawable.ic_ap_success);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Opens AP_ConfigFailActivity and then closes this screen through onBackPressed, which also
     * releases the presenter; no result is set, so the info screen stays open.
     */
    @Override
    public void Fail() {
        startActivity(new Intent(context, AP_ConfigFailActivity.class));
        onBackPressed();
    }

    /**
     * Does not call the parent's onBackPressed; it clears all four icon animations and the ripple,
     * releases the presenter, and finishes. Setting apConfigPresenter to null is what the null
     * checks in the message handlers and the delayed success Runnable rely on.
     */
    @Override
    public void onBackPressed() {
        img_find_hot_spots.clearAnimation();
        img_connection_hot_spots.clearAnimation();
        img_send_data.clearAnimation();
        img_connection_success.clearAnimation();
        stopRippleAnimation();
        if (apConfigPresenter != null) {
            apConfigPresenter.onDestroy();
        }
        apConfigPresenter = null;
        finish();
    }
}
