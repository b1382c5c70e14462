/*
 * Runs a code-matching screen for the device whose id arrives in the intent: it finds that device
 * in GlobalData, picks a table of code groups and a matching list of names by device type, and
 * then sends one control command per code so the user can see which one works. Codes are stepped
 * by the up and down buttons or, after start, by a timer that calls down every 2.5 seconds.
 * Without a picked brand the walk crosses every group; after a brand is picked from
 * Air_SelectBrandActivity it stays in that one group. Each step goes judgeData, then judgesend,
 * which loads the current code into the device object and builds a CMD08_ControlDevice, then
 * sendData, which uses a local TCP client when one exists and otherwise the shared PublicCmdHelper
 * connection. currentGroup and currentIndex form the shared cursor, touched from both the UI
 * thread and the timer thread.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.air.Air_SelectBrandActivity;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.MatchCode;
import com.prirolia.util.Util;

import java.util.Timer;
import java.util.TimerTask;

public class Device_MatchActivity extends ParActivity implements View.OnClickListener {

    Context context = this;
    TextView txt_tip1, txt_tip2, txt_tip3, txt_name;
    TextView tv_start, tv_room, txt_tp_up, txt_tp_down;
    LinearLayout layout_name;
    ImageView img_tp_up, img_tp_down, img_switch, img_start;

    Timer timer;
    AirTypeADevice airtypeADevice;
    AirType5Device airtype5Device;
    TranDevice tranDevice;
    Device device;
    String device_id;

    /**
     * Temperature sent with every air command; the temperature buttons keep it between setTempMin
     * and setTempMax, and judgeData resets it to 9 on each code step.
     */
    int setTempN;
    /**
     * Cursor into groupTypes: currentGroup is the row and currentIndex the position in it; -1
     * means no code chosen yet, and judgesend then sends nothing.
     */
    int currentGroup = 0, currentIndex = -1;
    int setTempMax = 16, setTempMin = 0;

    boolean isPower;
    /**
     * isSearch is true while the timer walk runs; isAutoSearch lets up and down move into
     * neighbouring groups and is turned off once a brand is picked.
     */
    boolean isSearch = false, isAutoSearch = true;
    String str_name, str_action;
    /**
     * Set by sendData when the command must go through PublicCmdHelper instead of a local client.
     */
    boolean isSend = true;

    /**
     * brands[i] is the label for row i of groupTypes, since onActivityResult uses one returned
     * index for both.
     */
    String[] brands;
    int[][] groupTypes;
    OmnipotentDean omnipotentDean;

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("匹配");
        MobclickAgent.onResume(context);
    }

    //取得匹配状态
    public static boolean is_pairing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match);
        device_id = getIntent().getStringExtra("device_id");
        initData();
        // initData leaves device null when device_id is missing or matches no known device, so the
        // screen closes before any view uses it.
        if (device == null) {
            finish();
            return;
        }
        // Types 5 and 10 use the air code table; type 32 takes its table from the OmnipotentDean
        // extra, whose type string "01", "03" or "06" selects the province, TV or air table.
        if (device.getType() == 5 || device.getType() == 10) {
            groupTypes = MatchCode.air_type;
            brands = context.getResources()
                    .getStringArray(R.array.air_brand);
            str_name = context.getResources().getString(
                    R.string.check_airtype);
        } else if (device.getType() == 32) {
            omnipotentDean = (OmnipotentDean) getIntent()
                    .getSerializableExtra("omnipotentDean");
            if (omnipotentDean.getType().equals("01")) {
                groupTypes = MatchCode.dvb_type;
                brands = context.getResources().getStringArray(
                        R.array.province_brand);
                str_name = context.getResources().getString(R.string.select)
                        + context.getResources().getString(R.string.provinces);
            } else if (omnipotentDean.getType().equals("03")) {
                groupTypes = MatchCode.tv_type;
                brands = context.getResources().getStringArray(R.array.tv_brand);
                str_name = context.getResources().getString(R.string.select)
                        + context.getResources().getString(R.string.TV_brand);
            } else if (omnipotentDean.getType().equals("06")) {
                groupTypes = MatchCode.air_type;
                brands = context.getResources()
                        .getStringArray(R.array.air_brand);
                str_name = context.getResources().getString(
                        R.string.check_airtype);
            }
        }

        // findView reads device and omnipotentDean, and judgeType sets img_switch, so both must
        // run after the tables are chosen and the views are found.
        findView();
        judgeType();
        setCallbackListerner(new OnHandlerCallbackListerner() {

            @Override
            public void viewOperator(Message msg) {
                int num = msg.arg1;
            }
        });
    }

    private void findView() {
        layout_name = (LinearLayout) findViewById(R.id.layout_name);
        img_start = (ImageView) findViewById(R.id.img_start);
        img_switch = (ImageView) findViewById(R.id.img_switch);
        img_tp_down = (ImageView) findViewById(R.id.img_tp_down);
        img_tp_up = (ImageView) findViewById(R.id.img_tp_up);
        tv_start = (TextView) findViewById(R.id.tv_start);
        txt_name = (TextView) findViewById(R.id.txt_name);
        tv_room = (TextView) findViewById(R.id.tv_room);
        txt_tip1 = (TextView) findViewById(R.id.txt_tip1);
        txt_tip2 = (TextView) findViewById(R.id.txt_tip2);
        txt_tip3 = (TextView) findViewById(R.id.txt_tip3);
        txt_tp_up = (TextView) findViewById(R.id.txt_tp_up);
        txt_tp_down = (TextView) findViewById(R.id.txt_tp_down);


        // The id is shown only until the first step, when setCurrentProgress replaces this text
        // with the progress line.
        if (omnipotentDean != null) {
            tv_room.setText(omnipotentDean.getId());
        }
        if (device.getType() == 5 || device.getType() == 10) {
            txt_name.setText(context.getResources().getString(
                    R.string.check_airtype));
            txt_tip1.setText(context.getResources().getString(R.string.tip3));
            txt_tip2.setText(context.getResources().getString(R.string.tip4));
            txt_tip3.setText(context.getResources().getString(R.string.tip5));

            txt_tp_up.setText(context.getResources().getString(
                    R.string.temperature_plus));
            txt_tp_down.setText(context.getResources().getString(
                    R.string.temperature_reduce));
        } else if (device.getType() == 32) {
            // Type 32 devices have no temperature, so the temperature controls are hidden.
            img_tp_down.setVisibility(View.GONE);
            img_tp_up.setVisibility(View.GONE);
            txt_tp_up.setVisibility(View.GONE);
            txt_tp_down.setVisibility(View.GONE);
            if (omnipotentDean.getType().equals("01")) {
                txt_tip1.setText(context.getResources().getString(R.string.tip25));
                txt_tip2.setText(context.getResources().getString(R.string.tip27));
                txt_tip3.setText("");
                txt_name.setText(context.getResources().getString(R.string.select)
                        + context.getResources().getString(R.string.provinces));
            } else if (omnipotentDean.getType().equals("03")) {
                txt_tip1.setText(context.getResources().getString(R.string.tip26));
                txt_tip2.setText(context.getResources().getString(R.string.tip27));
                txt_tip3.setText("");
                txt_name.setText(context.getResources().getString(R.string.select)
                        + context.getResources().getString(R.string.TV_brand));
            } else if (omnipotentDean.getType().equals("06")) {
                txt_name.setText(context.getResources().getString(
                        R.string.check_airtype));
                txt_tip1.setText(context.getResources().getString(R.string.tip3));
                txt_tip2.setText(context.getResources().getString(R.string.tip4));
                txt_tip3.setText(context.getResources().getString(R.string.tip5));
            }
        }
    }

    private void judgeType() {
        // Casts the device to the subclass that judgesend later fills; types 5 and 10 also seed
        // power and temperature from the device's current state.
        if (device != null) {
            switch (device.getType()) {
                case 5:
                    airtype5Device = (AirType5Device) device;
                    refreshView_5();
                    break;
                case 10:
                    airtypeADevice = (AirTypeADevice) device;
                    refreshView_A();
                    break;
                case 32:
                    tranDevice = (TranDevice) device;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.img_start:
                start();
                break;
            case R.id.img_switch:
                if (device.getType() == 5) {
                    // Flips power relative to the state the device object reports, not relative to
                    // the last value sent.
                    isPower = airtype5Device.isPower() ? false : true;
                } else if (device.getType() == 10) {
                    isPower = airtypeADevice.isPower() ? false : true;
                } else if (device.getType() == 32) {
                    // Province and TV remotes always send the same action "02" for this button.
                    if (omnipotentDean.getType().equals("01")
                            || omnipotentDean.getType().equals("03")) {
                        str_action = "02";
                    } else if (omnipotentDean.getType().equals("06")) {
                        // Alternates between two fixed action strings, using isPower to remember
                        // which one went last.
                        if (isPower) {
                            str_action = "0000000000000000000020000000";
                            isPower = false;
                        } else {
                            str_action = "0000000000000000000021000000";
                            isPower = true;
                        }
                    }
                }
                // Only reaches the device once a code has been chosen, since judgesend does
                // nothing while currentIndex is -1.
                judgesend();
                break;
            case R.id.layout_name:
                // The timer is stopped before the picker opens so it does not keep stepping in the
                // background.
                stop();
                Intent intent_1 = new Intent(context,
                        Air_SelectBrandActivity.class);
                intent_1.putExtra("name", str_name);
                intent_1.putExtra("brands", brands);
                intent_1.putExtra("device_id", device.getId());
                // Request code 1 is the one onActivityResult handles.
                startActivityForResult(intent_1, 1);
                break;
            case R.id.img_up:
                // A manual step ends any running timer walk first.
                stop();
                up();
                break;
            case R.id.img_down:
                stop();
                down();
                break;
            case R.id.img_tp_up:
                if (device.getType() == 5 || device.getType() == 10) {
                    // Temperature stays within 0..16; for type 32 the press still calls judgesend
                    // with the current action.
                    if (setTempN < setTempMax) {
                        setTempN++;
                    }
                }
                judgesend();
                break;
            case R.id.img_tp_down:
                if (device.getType() == 5 || device.getType() == 10) {
                    if (setTempN > setTempMin) {
                        setTempN--;
                    }
                }
                judgesend();
                break;
            default:
                break;
        }
    }

    private void initData() {
        try {
            if (device_id != null) {
                // Locks the shared device list so it cannot change during the linear search by id.
                synchronized (GlobalData.getInfos()) {
                    for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                        if (GlobalData.getInfos().get(i).getId()
                                .equals(device_id)) {
                            device = GlobalData.getInfos().get(i);
                            break;
                        }
                    }
                }
            } else {
                // device stays null here, which makes onCreate finish the screen.
                Util.showToast(context, context.getResources().getString(R.string.er113));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (data != null) {
                    try {
                        // "currentnum" is the index of the picked entry in brands, used directly
                        // as the group row.
                        currentGroup = data.getExtras().getInt("currentnum");
                        // -1 makes the next down step land on index 0 of the picked group.
                        currentIndex = -1;
                        // From now on up and down stop at the ends of this group instead of moving
                        // to another one.
                        isAutoSearch = false;
                        txt_name.setText(brands[currentGroup]);
                        // Shows progress 0 with the group's first code as a preview; nothing is
                        // sent until a step runs.
                        setCurrentProgress(0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A cancelled picker returns without reaching super.onActivityResult.
                    return;
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Ignores negative indexes; otherwise shows, on the UI thread, the 1-based progress, the group
     * size and the raw code value, e.g. progress 3 of a 20-code group at index 2.
     */
    public void setCurrentProgress(final int progress, final int currentIndex) {
        if (currentIndex >= 0) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_room.setText(context.getResources()
                            .getString(R.string.schedule)
                            + ":"
                            + progress
                            + "/"
                            + groupTypes[currentGroup].length
                            + context.getResources().getString(
                            R.string.matching_code)
                            + ":"
                            + groupTypes[currentGroup][currentIndex]);
                }
            });
        }

    }

    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
            // Each tick calls down, so the timer walks forward one code per tick from the current
            // cursor.
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    down();
                }
            };
            // First tick fires immediately, then every 2500 ms; the null check in startTimer keeps
            // one timer at a time.
            timer.schedule(task, 0, 2500);
        }
    }

    private void cancelTimer() {
        // The field is cleared before cancelling so a later startTimer can create a fresh timer,
        // and calling this twice is harmless.
        Timer t = timer;
        timer = null;
        if (t != null) {
            t.cancel();
        }
    }

    public void start() {
        // Same button starts and stops the walk.
        isSearch = !isSearch;
        if (isSearch) {
            // Resets the index so the first tick sends index 0 of the current group.
            currentIndex = -1;
            tv_start.setText(getResources().getString(R.string.stop));
            img_start.setSelected(true);
            // Codes found during the walk are sent with power on.
            isPower = true;
            is_pairing = true;
            startTimer();
        } else {
            tv_start.setText(getResources().getString(R.string.start));
            img_start.setSelected(false);
            is_pairing = false;
            cancelTimer();
        }
    }

    /**
     * Moves one code back. In auto mode, going below index 0 jumps to index 0 of the previous
     * group; at group 0 it stops with currentIndex -1. With a picked brand it stops at index 0
     * without sending. Synchronized because the timer thread also moves the cursor.
     */
    public synchronized void up() {
        currentIndex--;
        if (isAutoSearch) {
            if (currentIndex < 0) {
                currentIndex = 0;
                currentGroup--;
                if (currentGroup < 0) {
                    currentGroup = 0;
                    currentIndex = -1;
                    stop();
                    return;
                }
            }
        } else {
            if (currentIndex < 0) {
                currentIndex = 0;
                stop();
                return;
            }
        }

        judgeData();
    }

    /**
     * Moves one code forward. In auto mode, passing the end of a group moves to index 0 of the
     * next, e.g. index 2 in a 3-code group becomes group+1, index 0. Past the last group it clamps
     * to the final code and stops without sending. With a picked brand it clamps to the group's
     * last code and stops.
     */
    public synchronized void down() {
        currentIndex++;
        if (isAutoSearch) {
            if (currentIndex >= groupTypes[currentGroup].length) {
                currentIndex = 0;
                currentGroup++;
                if (currentGroup >= groupTypes.length) {
                    currentGroup = groupTypes.length - 1;
                    currentIndex = groupTypes[currentGroup].length - 1;
                    stop();
                    return;
                }
            }
        } else {
            if (currentIndex >= groupTypes[currentGroup].length) {
                currentIndex = groupTypes[currentGroup].length - 1;
                stop();
                return;
            }
        }

        judgeData();
    }

    /**
     * May be called from the timer thread via down, so the view changes are posted to the UI
     * thread.
     */
    public void stop() {
        is_pairing = false;
        isSearch = false;
        cancelTimer();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                tv_start.setText(getRes(R.string.start));
                img_start.setSelected(false);
            }
        });
    }

    /**
     * Prepares the per-type values each step needs, then sends the current code through judgesend.
     */
    private void judgeData() {
        if (device != null) {
            switch (device.getType()) {
                case 5:
                case 10:
                    // Every code is tried at this fixed temperature, overwriting any value set
                    // with the temperature buttons.
                    setTempN = 9;
                    judgesend();
                    break;
                case 32:
                    if (omnipotentDean.getType().equals("01")
                            || omnipotentDean.getType().equals("03")) {
                        str_action = "02";
                    } else if (omnipotentDean.getType().equals("06")) {
                        // For the air remote each step sends the same action string that the power
                        // button uses when switching on.
                        str_action = "0000000000000000000021000000";
                    }
                    judgesend();
                    break;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("匹配");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the timer thread from stepping codes after the screen is gone.
        cancelTimer();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Ends any running walk and closes the screen without calling super.onBackPressed.
        is_pairing = false;
        isSearch = false;
        cancelTimer();

        finish();
    }

    /**
     * 状态刷新
     */
    private void refreshView_5() {
        // Seeds isPower and setTempN from the device's reported state so the first command keeps
        // them.
        if (airtype5Device != null) {
            isPower = airtype5Device.isPower();
            setTempN = airtype5Device.getTemp();

            img_switch.setSelected(airtype5Device.isPower());
        }
    }

    private void refreshView_A() {
        if (airtypeADevice != null) {
            isPower = airtypeADevice.isPower();
            setTempN = airtypeADevice.getTemp();

            img_switch.setSelected(airtypeADevice.isPower());
        }
    }

    private void judgesend() {
        // Nothing is sent until a code is chosen; each branch first shows progress as index+1.
        if (currentIndex >= 0) {
            Device dev = null;
            CMD08_ControlDevice cmd08 = null;
            switch (device.getType()) {
                case 5:
                    setCurrentProgress(currentIndex + 1, currentIndex);
                    // The current code is written into the shared device object along with fixed
                    // mode, flag, timer and key fields, so each command carries only this code,
                    // power and temperature as variables.
                    airtype5Device.setGroup(groupTypes[currentGroup][currentIndex]);
                    airtype5Device.setMode(1);
                    airtype5Device.setPower(isPower);
                    airtype5Device.setSysflag(33);
                    airtype5Device.setTemp(setTempN);
                    airtype5Device.setCkhour(0);
                    airtype5Device.setCkminute(0);
                    airtype5Device.setKeyval(0);

                    cmd08 = new CMD08_ControlDevice(airtype5Device);
                    // dev comes from checkIsNet; a null result sends sendData straight to the
                    // PublicCmdHelper fallback.
                    dev = checkIsNet(device);
                    break;
                case 10:
                    setCurrentProgress(currentIndex + 1, currentIndex);
                    airtypeADevice.setGroup(groupTypes[currentGroup][currentIndex]);
                    airtypeADevice.setMode(1);
                    airtypeADevice.setPower(isPower);
                    airtypeADevice.setSysflag(33);
                    airtypeADevice.setTemp(setTempN);
                    airtypeADevice.setCkhour(0);
                    airtypeADevice.setCkminute(0);
                    airtypeADevice.setKeyval(0);

                    cmd08 = new CMD08_ControlDevice(airtypeADevice);
                    dev = checkIsNet(device);
                    break;
                case 32:
                    setCurrentProgress(currentIndex + 1, currentIndex);
                    // The code is written as hex left-padded to four digits, e.g. 26 becomes "1a"
                    // and then "001a"; values over four hex digits are left unpadded.
                    String str_group = Integer
                            .toHexString(groupTypes[currentGroup][currentIndex]);
                    if (str_group.length() == 1) {
                        str_group = "000" + str_group;
                    } else if (str_group.length() == 2) {
                        str_group = "00" + str_group;
                    } else if (str_group.length() == 3) {
                        str_group = "0" + str_group;
                    }
                    // The payload is "A2", the remote id, its type, the padded code and the action
                    // string, joined in that order.
                    String devData = "A2" + omnipotentDean.getId()
                            + omnipotentDean.getType() + str_group + str_action;
                    tranDevice.setDevdata(devData);

                    cmd08 = new CMD08_ControlDevice(tranDevice);
                    dev = checkIsNet(device);
                    break;
            }
            sendData(dev, cmd08);
        }
    }

    public void sendData(Device dev, CMD08_ControlDevice cmd08) {
        // Tries a local TCP client first; every branch that cannot use one sets isSend so the
        // shared connection sends instead.
        if (dev != null) {

            // Local clients are keyed by device id in GlobalData.tcps.
            lanSocketClient = GlobalData.tcps.get(dev.getId());
            if (lanSocketClient != null) {
                // Assumes the local path handles the command unless a branch below switches back
                // to the fallback.
                isSend = false;
                lanSocketClient.setCommandListener(this);
                if (!lanSocketClient.isConnected()) {
                    // While the client is offline the command is parked in noSendCmd instead of
                    // being sent here; this call only starts the connection.
                    noSendCmd = cmd08;
                    for (int i = 0; i < GlobalData.infos.size(); i++) {
                        Device status = GlobalData.infos.get(i);
                        if (status.getId().equals(device.getId())) {
                            if (status.getNetinfo() != null
                                    && status.getNetinfo().getDevip() != null
                                    && !status.getNetinfo().getDevip()
                                    .equals("")) {// 判断device的IP是否为空

                                lanSocketClient
                                        .setHost(status.getNetinfo().getDevip());
                                // Local clients always connect to port 220 on the IP stored in the
                                // device's netinfo.
                                lanSocketClient.setPort(220);
                                // Connecting runs on its own thread so the UI thread is not
                                // blocked; failures are only printed.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            lanSocketClient.connect();
                                        } catch (Throwable e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }).start();
                            } else {
                                // With no usable IP the command goes through the shared connection
                                // instead.
                                isSend = true;
                            }
                            break;
                        }
                    }
                } else {
                    // A connected client sends at once and the fallback is skipped.
                    lanSocketClient.send(cmd08);
                }
            } else {
                isSend = true;
            }
        } else {
            isSend = true;
        }
        if (isSend) {
            if (PublicCmdHelper.getInstance().isConnected()) {
                PublicCmdHelper.getInstance().sendCmd(cmd08);

            } else {
                // When the shared connection is also down, an error toast is shown, the walk stops
                // and the index is reset to 0, all on the UI thread since this may run on the
                // timer thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Util.showToast(context, context.getResources().getString(R.string.er0));
                        stop();
                        currentIndex = 0;
                    }
                });
            }
            // Cleared so the next call starts from the local path again.
            isSend = false;
        }
    }
}
