/*
 * Controls a device with two power ways: list entry 0 drives img_switch and entry 1 drives
 * img_lock. initData finds the device by the intent's id in GlobalData.getInfos(), and refreshView
 * copies both states into flag, isLock and the images. A tap toggles one way, rebuilds or updates
 * powerlist, stores it with device.setPower and sends the device. The screen reloads after a
 * handler message whose arg1 is 9, after receiveCMDFC and after lanReceiveControlResult.
 */
package com.prirolia.activities.tvlock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TVLockActivity extends ParActivity implements View.OnClickListener {
    Context context = this;

    String device_id; // 当前设备的id
    Device device;

    ImageView img_switch;
    ImageView img_lock;
    TextView titie_name;

    /**
     * flag mirrors power way 0 and isLock power way 1.
     */
    boolean flag;
    List<Power> powerlist = new ArrayList<Power>();
    boolean isLock;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tvlock);

        device_id = getIntent().getStringExtra("device_id");

        // initData runs first so that findView can show the device name in the title. refreshView
        // runs after findView because it writes to the image views.
        initData();
        findView();
        refreshView();
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 9:
                        initData();
                        refreshView();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    public void findView() {
        img_switch = (ImageView) findViewById(R.id.iv_switch);
        img_lock = (ImageView) findViewById(R.id.img_lock);
        titie_name = (TextView) findViewById(R.id.titie_name);
        if (device != null) {
            titie_name.setText(device.getName());
        }
    }

    public void initData() {
        try {
            // If the id matches no device, device keeps its previous value; a missing id only
            // shows a toast.
            if (device_id != null) {
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
                            device = GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                Util.showToast(context, context.getResources().getString(R.string.er113));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshView() {
        // At least two power entries are required; with fewer, flag, isLock and the images keep
        // their current values.
        if (device != null && device.getPower() != null && device.getPower().size() > 1) {
            powerlist = device.getPower();
            flag = powerlist.get(0).isOn();
            img_switch.setSelected(flag);

            isLock = powerlist.get(1).isOn();
            if (isLock) {
                img_lock.setImageResource(R.drawable.selector_btn_tvlock_open);
            } else {
                img_lock.setImageResource(R.drawable.selector_btn_tvlock_close);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titie_left:
                onBackPressed();
                break;
            case R.id.txt_right://设备消息
                // Opens the message list for this same device, passing its id on.
                Intent intent_msg = new Intent(TVLockActivity.this, Device_MsgActivity.class);
                intent_msg.putExtra("device_id", device_id);
                startActivity(intent_msg);
                break;
            case R.id.iv_switch:
                if (device == null) {
                    break;
                }
                // An offline device is not switched: a toast is shown and nothing is sent.
                if (!device.isOnline()) {
                    Util.showToast(context, context.getResources().getString(R.string.er105));
                    return;
                }
                // flag flips before sending, so the image shows the requested state straight away;
                // a later refresh replaces it with the device's reported state.
                flag = !flag;
                // Without two stored entries, a fresh pair is built with the new switch state and
                // the lock off, so the device is sent with both ways.
                if (powerlist == null || powerlist.size() < 2) {
                    Power power = new Power();
                    power.setWay(0);
                    power.setOn(flag);

                    Power power2 = new Power();
                    power2.setWay(1);
                    power2.setOn(false);

                    powerlist = new ArrayList<Power>();
                    powerlist.add(power);
                    powerlist.add(power2);
                } else {
                    powerlist.get(0).setOn(flag);
                }
                device.setPower(powerlist);
                img_switch.setSelected(flag);
                send(device);
                break;
            case R.id.timer: {
                // Opens the timer screen for this device id.
                Intent intent = new Intent(TVLockActivity.this, TimerActivity.class);
                intent.putExtra("device_id", device_id);
                startActivity(intent);
                break;
            }
            case R.id.img_lock:
                if (device == null) {
                    break;
                }
                isLock = !isLock;
                // As in the switch branch, a missing pair is rebuilt, here with the switch on and
                // the lock set to the new isLock.
                if (powerlist == null || powerlist.size() < 2) {
                    Power power = new Power();
                    power.setWay(0);
                    power.setOn(true);

                    Power power2 = new Power();
                    power2.setWay(1);
                    power2.setOn(isLock);

                    powerlist = new ArrayList<Power>();
                    powerlist.add(power);
                    powerlist.add(power2);
                } else {
                    powerlist.get(1).setOn(isLock);
                }
                // The lock image changes at once, before any reply from the device.
                if (isLock) {
                    img_lock.setImageResource(R.drawable.selector_btn_tvlock_open);
                } else {
                    img_lock.setImageResource(R.drawable.selector_btn_tvlock_close);
                }

                device.setPower(powerlist);
                send(device);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Page tracking starts here and is closed by the matching onPageEnd in onPause.
        MobclickAgent.onPageStart("电视锁");
        MobclickAgent.onResume(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("电视锁");
        MobclickAgent.onPause(context);
    }


    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Both incoming-result paths reload the device from the global list and redraw, so the screen
     * follows the latest reported power state.
     */
    @Override
    public void receiveCMDFC(Message msg) {
        super.receiveCMDFC(msg);
        // 刷新页面
        initData();
        refreshView();
    }

    @Override
    public void lanReceiveControlResult(ServerCommand serverCmd) {
        super.lanReceiveControlResult(serverCmd);
        // 刷新页面
        initData();
        refreshView();
    }
}
