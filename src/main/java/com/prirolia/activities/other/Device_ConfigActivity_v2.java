/*
 * Runs WiFi setup for a new master device and then adds it to the chosen room. On the config
 * button, the router name and password are saved through dbHelper and handed to
 * SmartConfig.startConfig, while a 120-second TimeCount, a spinning icon and locked inputs mark
 * the attempt. When SmartConfig posts 1000 to the handler, the device MAC is read and a LanSocket
 * is opened to its IP on port 220. The device's 00 reply triggers sending the server host and port
 * 221, and its config result triggers one CMD0C_AddMasterDevice to the server. The server's CMD05
 * ends the flow; CMDFF, handler message 1001 or the timer ending unlock the screen instead.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.config.oneshotconfig.SmartConfig;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.dialog.DialogWithConfigureCenterControl;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.client.CMDConfig;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 智能配置wifi密码
 */
public class Device_ConfigActivity_v2 extends ParActivity implements View.OnClickListener {
    Context context = this;
    EditText edit_routerName, edit_routerPwd;
    TextView txt_room_name;
    ImageView iv_display_pwd;
    RelativeLayout layout_room;

    Button btn_config;
    List<Room> roomList = new ArrayList<Room>();
    String roomName = null, mac = null, roomId;

    /**
     * isAdd limits each button press to one add command. isConfiging is true while the inputs are
     * locked. isPlayPwd true means the next showPwd call reveals the password.
     */
    boolean isAdd = false, isConfiging = false, isPlayPwd = true;

    ImageView img_config_wifi_icon;
    String wifiName, wifiPwd;
    TimeCount timecount;
    /**
     * Counts reconnect attempts after a failed socket connect; retrying stops once it reaches 3.
     */
    int int_reconnect = 0;
    SmartConfig smartConfig;
    Handler handler;

    /**
     * Must run before initConfigData, because SmartConfig is built with this handler and reports
     * through it.
     */
    private void InitHandle() {
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    // 配置成功
                    case 1000:
                        // Message 1000 marks a finished configuration; the MAC read here is used
                        // as the socket map key and in the device name sent later.
                        mac = smartConfig.getMac();
                        configSuccessToConnectSocket();
                        break;
                    case 1001:
                        // Message 1001 runs the same cleanup as TimeCount.onFinish, so either one
                        // ends the attempt, unlocks the inputs and drops every LAN socket.
                        timecount.cancel();
                        configTimerOut();
                        initConfigBtn();
                        stopAnimation();
                        stopConfig();
                        closeAllSocket();
                        break;
                }
            }

            ;
        };
    }

    Router router;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_device_v2);
        // Keeps the display on for as long as this screen is shown, including a configuration that
        // can take up to two minutes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The room comes from the intent when it names a known room with a name; otherwise the
        // first room is used. A scanned code comes as "mac".
        roomId = getIntent().getStringExtra("roomId");
        mac = getIntent().getStringExtra("mac");
        if (roomId != null && GlobalData.roomInfoMap != null
                && GlobalData.roomInfoMap.get(roomId) != null
                && GlobalData.roomInfoMap.get(roomId).getName() != null) {
            roomName = GlobalData.roomInfoMap.get(roomId).getName();

        } else {
            // With no usable first room there is nothing to attach the device to, so the screen
            // closes before any view is set up.
            if (GlobalData.rooms == null || GlobalData.rooms.isEmpty()
                    || GlobalData.rooms.get(0).getId() == null) {
                finish();
                return;
            }
            roomId = GlobalData.rooms.get(0).getId();
            roomName = GlobalData.rooms.get(0).getRoomName();
        }
        // 120000 ms total with 1000 ms ticks; onTick does nothing, so only the end after 120
        // seconds matters.
        timecount = new TimeCount(120000, 1000);
        // findView must come first, because initRoom and initConfigWifi write into the views it
        // looks up.
        findView();
        initRoom();
        InitHandle();
        initConfigWifi();
        initConfigData();

        // Shown at once with the stored password; Finish closes this screen the same way the back
        // key does.
        new DialogWithConfigureCenterControl(context, wifiPwd,
                new DialogWithConfigureCenterControl.CallBackListener() {

                    @Override
                    public void CallBack(String sr, boolean isPwd) {
                        if (sr != null && sr.length() > 0)
                            edit_routerPwd.setText(sr);
                        // The dialog's isPwd is inverted before showPwd runs, which flips the flag
                        // again: isPwd true gives isPlayPwd false, so the password is hidden and
                        // isPlayPwd ends as true.
                        isPlayPwd = !isPwd;
                        showPwd();
                    }

                    @Override
                    public void Finish() {
                        onBackPressed();
                    }
                }).show();
    }

    /**
     * 初始化
     */
    public void findView() {
        edit_routerName = (EditText) findViewById(R.id.edit_routerName);
        edit_routerPwd = (EditText) findViewById(R.id.et_my_edittext);
        txt_room_name = (TextView) findViewById(R.id.txt_room_name);
        iv_display_pwd = (ImageView) findViewById(R.id.iv_display_pwd);
        img_config_wifi_icon = (ImageView) findViewById(R.id.img_config_wifi_icon);
        btn_config = (Button) findViewById(R.id.btn_config);
        layout_room = (RelativeLayout) findViewById(R.id.layout_room);
        // Only these three views are wired here; the img_return case in onClick receives no
        // listener from this method.
        iv_display_pwd.setOnClickListener(this);
        btn_config.setOnClickListener(this);
        layout_room.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics page start, paired with the page end in onPause.
        MobclickAgent.onPageStart("配置wifi设备");
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置wifi设备");
        MobclickAgent.onPause(context);
    }

    @Override
    public void receiveCMDFF(android.os.Message msg) {
        super.receiveCMDFF(msg);
        CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
        // A server error ends a running configuration. Only code 110 gets its own toast, which
        // includes the MAC.
        timecount.cancel();
        stopAnimation();
        // initConfigBtn toggles the lock, so it is only called while locked; calling it when
        // unlocked would lock the inputs.
        if (isConfiging)
            initConfigBtn();
        stopConfig();

        switch (ff.getCode()) {
            case 110:
                Util.showToast(context, getRes(R.string.er110) + "\nMAC/SN:" + mac);
                break;
        }
    }


    /**
     * 添加成功
     */
    @Override
    public void receiveCMD05(Message msg) {
        super.receiveCMD05(msg);
        if (timecount != null)
            timecount.cancel();
        // Same guard as in receiveCMDFF: unlock only if the inputs are still locked.
        if (isConfiging)
            initConfigBtn();
        stopAnimation();
        // The success path runs only after this screen has sent its add.
        if (isAdd) {
            Util.showToast(context,
                    context.getResources().getString(R.string.add_success));
            // CLEAR_TOP returns to an existing main screen; this screen then closes itself 500 ms
            // later.
            startActivity(new Intent(context, MainActivity_v2.class)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();

                }
            }, 500);
        }
    }

    /**
     * 初始化WiFi
     */
    private void initConfigWifi() {
        wifiName = getSSid();
        // Looks up the saved router for the current network name; when none is stored, a fresh
        // Router with Id -1 and an empty password is used.
        router = dbHelper.getRouterPas(wifiName);
        if (router == null) {
            router = new Router();
            router.Id = -1;
            router.routerName = getSSid();
            router.routerPas = "";
            wifiName = getSSid();
        }
        wifiPwd = router.routerPas;
        edit_routerName.setText(wifiName);
        edit_routerPwd.setText(wifiPwd);
        // roomName is set by onCreate before this runs.
        if (roomName != null)
            txt_room_name.setText(roomName);
    }

    /**
     * 初始化配置
     */
    private void initConfigData() {
        // Created once only; a later call keeps the existing instance and its handler.
        if (smartConfig == null)
            smartConfig = new SmartConfig(context, handler);
    }

    /**
     * 配置成功 连接socket
     */
    private void configSuccessToConnectSocket() {
        // An existing LanSocket still registered under the MAC is reused. A new one is registered
        // under the MAC so that closeAllSocket closes it.
        if (lanSocketClient == null || GlobalData.tcps.get(mac) != lanSocketClient) {
            lanSocketClient = new LanSocket(smartConfig.getIp(),
                    220);
            GlobalData.tcps.put(mac, lanSocketClient);
        }

        // Replies from the device socket go to this activity's listener methods.
        lanSocketClient.setCommandListener(this);
        // The connect runs off the main thread. On failure it sleeps 3 s and calls this method
        // again, which starts a new thread and reuses the socket if it is still mapped under the
        // MAC. With int_reconnect at 0, 1 and 2 it retries; once it reaches 3, a failure only
        // prints the stack trace.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    lanSocketClient.connect();
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (int_reconnect < 3) {
                        try {
                            Thread.sleep(3000);
                            configSuccessToConnectSocket();
                            int_reconnect += 1;
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }
            }
        });

        thread.start();
    }

    /**
     * 发送服务器信息到设备
     */
    private void sendServerIPAndPortToDevice() {
        // Requires an open lanSocketClient; it is only reached from lanReceive00CMD, after the
        // device has answered on that socket.
        CMDConfig cmdConfig = new CMDConfig(PublicCmdHelper.getInstance().host,
                221);
        lanSocketClient.send(cmdConfig);
    }

    /**
     * 配置设备
     */
    private void configDevice() {
        // An empty router name only shows a toast; onClick depends on this and sends empty names
        // here without starting the timer.
        if (edit_routerName.getText().length() < 1) {
            Util.showToast(
                    context,
                    context.getResources().getString(
                            R.string.please_connect_to_wifi));
        } else {
            // Drops the socket from any earlier attempt before a new configuration starts.
            if (lanSocketClient != null)
                lanSocketClient.close();
            // 保存密码
            String name = edit_routerName.getText().toString();
            // If the user typed a different network name, that name's saved record is used, or a
            // new one is made, so the password is stored under the right router.
            if (!name.equals(router.routerName)) {
                router = dbHelper.getRouterPas(name);
                if (router == null) {
                    router = new Router();
                    router.Id = -1;
                    router.routerName = name;
                }
            }
            router.routerPas = edit_routerPwd.getText().toString();
            dbHelper.saveRouter(router);
            // isconfig is inherited from ParActivity; configTimerOut clears it again.
            isconfig = true;
            // Emptying GlobalData.tcps makes configSuccessToConnectSocket open a fresh socket for
            // this attempt.
            closeAllSocket();
            smartConfig.startConfig(edit_routerName.getText().toString(),
                    edit_routerPwd.getText().toString());
        }
    }

    @Override
    public void lanReceive00CMD() {
        super.lanReceive00CMD();
        sendServerIPAndPortToDevice();
    }

    @Override
    public void lanReceiveConfigResult(ServerCommand serverCmd) {
        // Runs the add once per button press; onClick sets isAdd back to false.
        if (!isAdd) {
            isAdd = true;
            // The device name is the device string, a dash and the last three MAC characters in
            // upper case; for MAC 5ccf7f0a1b2c it ends in "-B2C".
            PublicCmdHelper.getInstance().sendCmd(
                    new CMD0C_AddMasterDevice("123", mac, context
                            .getResources().getString(R.string.device)
                            + "-"
                            + mac.toUpperCase().substring(mac.length() - 3,
                            mac.length()), roomName, roomId));
            // The LAN link is no longer needed once the add goes to the server, which answers with
            // CMD05 or CMDFF.
            closeAllSocket();
        }
    }

    /**
     * 关闭所有socket
     */
    private void closeAllSocket() {
        // Locks the shared socket map while connected sockets are closed, then empties the map so
        // that no entry outlives the attempt.
        synchronized (GlobalData.tcps) {
            Map<String, LanSocket> map = GlobalData.tcps;
            for (int i = 0; i < map.keySet().size(); i++) {
                String key = (String) map.keySet().toArray()[i];
                LanSocket lanSocketClient = map.get(key);
                if (lanSocketClient.isConnected()) {
                    lanSocketClient.close();
                }
            }
            GlobalData.tcps.clear();
        }
    }

    /**
     * 停止配置
     */
    private void stopConfig() {
        // Tolerates being called before SmartConfig exists.
        if (smartConfig !=null)
            smartConfig.stopConfig();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.layout_room:
                new DialogWithCheckRoom(context, context.getResources()
                        .getString(R.string.check_in_room), roomList,
                        new DialogWithCheckRoom.CallBackListener() {

                            @Override
                            public void CallBack(Room room) {
                                roomId = room.getId();
                                roomName = room.getRoomName();
                                txt_room_name.setText(roomName);
                            }
                        }).show();
                break;
            case R.id.btn_config:
                // A new press starts a new attempt, so the one-add guard is reset.
                isAdd = false;
                if (edit_routerName.getText().length() < 1) {
                    configDevice();
                    break;
                }
                // The timer starts before configDevice, and initConfigBtn then locks the inputs;
                // the config button stays disabled until something unlocks it.
                timecount.start();
                configDevice();
                initConfigBtn();
                startAnimation();
                break;
            case R.id.iv_display_pwd:
                showPwd();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the timer and stops SmartConfig before finishing, so the timeout cleanup does
        // not run after the screen is gone.
        if (timecount != null)
            timecount.cancel();
        stopAnimation();
        stopConfig();
        finish();
    }

    /**
     * 配置超时计时器
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 总时间millisInFuture 间隔countDownInterval
        }

        @Override
        public void onFinish() {// 计时完成
            // Repeats the cleanup from handler message 1001: timeout toast, unlock, stop animation
            // and config, and close the sockets.
            if (timecount != null)
                timecount.cancel();
            configTimerOut();
            initConfigBtn();
            stopAnimation();
            stopConfig();
            closeAllSocket();
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * 初始化房间
     */
    private void initRoom() {
        // A null room list closes the screen; rooms without an id are left out of the room
        // dialog's list.
        if (GlobalData.rooms == null) {
            Util.showToast(
                    context,
                    context.getResources().getString(
                            R.string.not_room_please_add));
            finish();
        } else {
            for (int i = 0; i < GlobalData.rooms.size(); i++) {
                if (GlobalData.rooms.get(i).getId() != null)
                    roomList.add(GlobalData.rooms.get(i));
            }
            txt_room_name.setText(roomName);
        }
    }

    /**
     * 初始化配置按钮
     */
    private void initConfigBtn() {
        edit_routerName.clearFocus();
        edit_routerPwd.clearFocus();
        // Each call flips the state. The first call locks every input and shows the configuring
        // text; the next one restores them. Callers must call it only when a flip is wanted.
        if (!isConfiging) {// 配置中，将按钮设置为不可用
            edit_routerName.setClickable(false);
            edit_routerName.setEnabled(false);
            edit_routerPwd.setClickable(false);
            edit_routerPwd.setEnabled(false);
            iv_display_pwd.setClickable(false);
            iv_display_pwd.setEnabled(false);
            layout_room.setClickable(false);
            layout_room.setEnabled(false);
            btn_config.setEnabled(false);
            btn_config.setText(context.getResources().getString(
                    R.string.configing));
            isConfiging = true;
        } else {// 开始配置，设置为可用
            edit_routerName.setClickable(true);
            edit_routerName.setEnabled(true);
            edit_routerPwd.setClickable(true);
            edit_routerPwd.setEnabled(true);
            iv_display_pwd.setClickable(true);
            iv_display_pwd.setEnabled(true);
            layout_room.setClickable(true);
            layout_room.setEnabled(true);
            btn_config.setEnabled(true);
            btn_config
                    .setText(context.getResources().getString(R.string.config));
            isConfiging = false;
        }
    }

    /**
     * 配置超时
     */
    private void configTimerOut() {
        // Posted to the UI thread because it can run from the handler as well as from the timer;
        // it shows the timeout toast and closes the socket.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                isconfig = false;
                if (lanSocketClient != null)
                    lanSocketClient.close();
                Util.showToast(
                        context,
                        context.getResources().getString(
                                R.string.config_timeout));
            }
        });
    }

    public void startAnimation() {
        // Turns 0 to 359 degrees around the icon's horizontal centre and bottom edge, taking 2 s
        // per turn and repeating until stopAnimation clears it.
        RotateAnimation rotate = new RotateAnimation(0, 359,
                img_config_wifi_icon.getWidth() / 2,
                img_config_wifi_icon.getHeight());
        rotate.setDuration(2000);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        img_config_wifi_icon.startAnimation(rotate);
    }

    /**
     * 显示与隐藏密码
     */
    public void showPwd() {
        if (isPlayPwd) {
            edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);// 显示密码
            iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
            Editable etable = edit_routerPwd.getText();
            // Puts the cursor back at the end of the text after the input type changes.
            Selection.setSelection(etable, etable.length());
            isPlayPwd = false;
        } else {
            edit_routerPwd.setInputType(129);// 隐藏密码
            iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
            Editable etable = edit_routerPwd.getText();
            Selection.setSelection(etable, etable.length());
            isPlayPwd = true;
        }
    }

    public void stopAnimation() {
        img_config_wifi_icon.clearAnimation();
    }
}
