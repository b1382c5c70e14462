/*
 * Pairs a camera with the phone's current Wi-Fi network and then registers that camera with the
 * server. onResume loads any saved router password and derives sendMac, a short hex tail of the
 * access point's BSSID. The config button locks the form and plays that tail and the password as
 * audio tones through VoicePlayer. It then starts a native LAN search and a 24-second countdown.
 * Search hits arrive through BridgeService in callBackSearchResultData, which leads to CMD0C, then
 * CMD12/CMD66 after the CMD0D reply, and finally a CMD13 reply that saves the camera and leaves
 * the screen.
 */
package com.prirolia.activities.camera;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import android.widget.Toast;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD0D_ServerAddMasterDeviceResult;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import voice.encoder.DataEncoder;
import voice.encoder.VoicePlayer;

import vstc2.nativecaller.NativeCaller;

public class Camera_ConfigActivity extends ParActivity implements BridgeService.AddCameraInterface, View.OnClickListener {

    Context context = this;

    ImageView img_config_wifi_icon, iv_display_pwd;

    EditText edit_routerPwd, edit_routerName;
    //设备配置的路由名称与密码

    Button btn_config;

    RelativeLayout layout_room;

    TextView txt_room_name;

    String roomId, roomName, str_DeviceID;

    String wifi;
    //wifi名字

    Router router;
    //已存数据库密码

    static boolean isconfigcon;
    //是否正在配置

    String wifiPwd;
    //路由密码

    String wifiName;
    //wifi名字

    String currentBssid;

    /**
     * Plays the tone sequence built in sendSonic. stopConfig stops it, so leaving the screen or
     * timing out ends playback.
     */
    VoicePlayer player = new VoicePlayer();

    /**
     * Room ids are copied here only to pick a default room when no roomId extra is given.
     */
    List<String> keyList = new ArrayList<String>();

    /**
     * Rooms with a non-null id, which initData collects for the room picker dialog.
     */
    List<Room> roomList = new ArrayList<Room>();

    /**
     * Hex digits from the tail of the current BSSID, set by getWifi, for example "eeff". It stays
     * null if getWifi never ran or never narrowed the scan list to one entry.
     */
    String sendMac = null;

    /**
     * str_Mac holds the found camera's MAC as 12 uppercase hex digits with no colons. Server-side
     * device ids for it take the form "00" + str_Mac.
     */
    String str_Mac = null, str_Name, str_IpAddr;

    int int_port;

    /**
     * A 24-second countdown started by the config button. When it finishes, the config times out.
     */
    TimeCount timecount;

    int second = 0;

    Timer timer;

    /**
     * Set once a CMD0C add request has been sent, so repeated search hits for the same camera do
     * not send it again. initConfigBtn clears it.
     */
    boolean isadd = false;

    /**
     * True while the password is hidden; showPwd flips it on each tap.
     */
    boolean isPlayPwd = true;

    protected void onResume() {
        wifi = getSSid();
        // Loads the router password saved for the current SSID. If none exists, a placeholder
        // Router with Id -1 and an empty password is used, so saveRouter later has an object to
        // fill.
        router = dbHelper.getRouterPas(getSSid());//数据库中取已存的路由密码

        if (router == null) {
            router = new Router();
            router.Id = -1;
            router.routerName = getSSid();
            router.routerPas = "";

        }
        wifiPwd = router.routerPas;//路由密码

        edit_routerName.setText(router.routerName);
        edit_routerPwd.setText(wifiPwd);
        // getWifi may overwrite the router name field with the live SSID. It also computes
        // sendMac, which startconfig needs.
        if (Utils.isWifiEnabled(context)) {
            getWifi();
        }

        // The static flag is read and then cleared here. If a MAC was already found and a config
        // was running, initConfigBtn runs with the flag now false, so it takes its locking branch
        // and sets the flag true again.
        boolean configuring = isconfigcon;
        isconfigcon = false;

        if (str_Mac != null && configuring) {
            initConfigBtn();
        }
        super.onResume();
        MobclickAgent.onPageStart("配置摄像头");
        MobclickAgent.onResume(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_config_device);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        str_DeviceID = getIntent().getStringExtra("camera_uid");
        roomId = getIntent().getStringExtra("roomId");
        initData();
        if (GlobalData.roomInfoMap != null && GlobalData.roomInfoMap.size() > 0) {
            // With no roomId extra, the first key of roomInfoMap's key set becomes the default
            // room. With an extra, its name is looked up directly, which needs that id to exist in
            // the map.
            if (roomId == null) {
                keyList.addAll(GlobalData.roomInfoMap.keySet());
                roomId = keyList.get(0);
                roomName = GlobalData.roomInfoMap.get(roomId).getName();
            } else {
                roomName = GlobalData.roomInfoMap.get(roomId).getName();
            }
        }

        findView();

        // BridgeService is started before the native library is initialised and this activity is
        // registered as its add-camera callback. onDestroy undoes these steps in reverse.
        Intent service = new Intent();
        service.setClass(context, BridgeService.class);
        startService(service);

        NativeCaller.PPPPInitialOther("ADCBBFAOPPJAHGJGBBGLFLAGDBJJHNJGGMBFBKHIBBNKOKLDHOBHCBOEHOKJJJKJBPMFLGCPPJMJAPDOIPNL");
        NativeCaller.Init();
        BridgeService.setAddCameraInterface(this);

        // 24000 ms in total, ticking every 1000 ms. onTick does nothing, so only onFinish matters.
        timecount = new TimeCount(24000, 1000);

        // msg.arg1 of 19 carries a CMD13 modify-device result. The reply is acted on only when a
        // MAC has been found and the result's id equals "00" + str_Mac, so replies about other
        // devices are ignored.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 19:
                        CMD13_ServerModifyDeviceResult cmd13 = (CMD13_ServerModifyDeviceResult) msg.obj;
                        if (str_Mac != null && str_Mac.length() > 0) {
                            if (cmd13.getStatus().getId().equals("00" + str_Mac)) {
                                CameraDevice cameraDevice = (CameraDevice) cmd13.getStatus();
                                // Saves the camera locally under a key of the user's phone plus
                                // FACTORY_ID, and adds it to the in-memory device list. It then
                                // returns to the main screen. onBackPressed here also stops tones,
                                // search and the timer, then finishes.
                                dbHelper.saveCamera(cameraDevice, sPreferenceUtil.getPhone() + GlobalData.FACTORY_ID);
                                GlobalData.addInfo(cmd13.getStatus());
                                Toast.makeText(context, R.string.add_success, Toast.LENGTH_SHORT).show();
                                startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                                onBackPressed();
                            }
                        }
                        break;
                }
            }
        });
    }

    public void findView() {
        img_config_wifi_icon = (ImageView) findViewById(R.id.img_config_wifi_icon);
        iv_display_pwd = (ImageView) findViewById(R.id.iv_display_pwd);
        edit_routerPwd = (EditText) findViewById(R.id.et_my_edittext);
        edit_routerName = (EditText) findViewById(R.id.et_routerName);
        btn_config = (Button) findViewById(R.id.btn_config);
        layout_room = (RelativeLayout) findViewById(R.id.layout_room);
        txt_room_name = (TextView) findViewById(R.id.txt_room_name);

        iv_display_pwd.setOnClickListener(this);
        btn_config.setOnClickListener(this);
        layout_room.setOnClickListener(this);
        txt_room_name.setText(roomName);
    }

    /**
     * If there is no room list at all, the user is told to add a room and finish() is called.
     * Otherwise only rooms with an id are kept for the picker.
     */
    public void initData() {
        if (GlobalData.rooms == null) {
            Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
            finish();
        } else {
            for (int i = 0; i < GlobalData.rooms.size(); i++) {
                if (GlobalData.rooms.get(i).getId() != null) {
                    roomList.add(GlobalData.rooms.get(i));
                }
            }
        }
    }

    @Override
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);
        CMDFF_ServerException ff = (CMDFF_ServerException) msg.obj;
        initConfigBtn();
        stopAnimation();
        stopConfig();
        Util.cancelAllDialog(context);
        if (ff.getCode() == 110) {
            Toast.makeText(context, getRes(R.string.er110) + "\nMAC/SN:" + str_Mac, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void receiveE1_connectFail() {
        super.receiveE1_connectFail();
        Util.cancelAllDialog(context);
    }

    @Override
    public void receiveCMD69(Message msg) {
        super.receiveCMD69(msg);
        if (str_Mac != null && str_Mac.length() > 0) {
            Toast.makeText(context, context.getResources().getString(R.string.add_success), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            onBackPressed();
        }
    }

    @Override
    public void receive0D_Send04_GetAllDevice(Message message) {
        CMD0D_ServerAddMasterDeviceResult cmd0d = (CMD0D_ServerAddMasterDeviceResult) message.obj;
        CameraDevice cameraDevice = (CameraDevice) cmd0d.getStatus();
        cameraDevice.setSn(str_DeviceID);
        CMD12_ModifyDevice cmd12 = new CMD12_ModifyDevice(cameraDevice);
        PublicCmdHelper.getInstance().sendCmd(cmd12);

        CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
        Map<String,String> map = new HashMap<String,String>();
        map.put("CameraSn" + cameraDevice.getId(), str_DeviceID);
        cmd66.setAct("save");
        cmd66.setId(cameraDevice.getId());
        cmd66.setInfo(map);
        PublicCmdHelper.getInstance().sendCmd(cmd66);
    }

    /**
     * Toggles the form on the static isconfigcon flag. If it is false, the fields, password
     * toggle, room row and button are disabled, the button shows "configuring", and the flag is
     * set true. If it is true, all of these are re-enabled and the flag is cleared. The result
     * depends on the flag's value at call time, so callers' order matters.
     */
    private void initConfigBtn() {
        isadd = false;
        edit_routerName.clearFocus();
        edit_routerPwd.clearFocus();
        if (!isconfigcon) {
            edit_routerName.setClickable(false);
            edit_routerName.setEnabled(false);
            edit_routerPwd.setClickable(false);
            edit_routerPwd.setEnabled(false);
            iv_display_pwd.setClickable(false);
            iv_display_pwd.setEnabled(false);
            layout_room.setClickable(false);
            layout_room.setEnabled(false);
            btn_config.setEnabled(false);
            btn_config.setText(context.getResources().getString(R.string.configing));
            isconfigcon = true;
        } else {
            edit_routerName.setClickable(true);
            edit_routerName.setEnabled(true);
            edit_routerPwd.setClickable(true);
            edit_routerPwd.setEnabled(true);
            iv_display_pwd.setClickable(true);
            iv_display_pwd.setEnabled(true);
            layout_room.setClickable(true);
            layout_room.setEnabled(true);
            btn_config.setEnabled(true);
            btn_config.setText(context.getResources().getString(R.string.config));
            isconfigcon = false;
        }
    }

    /**
     * Called by BridgeService for each camera found in the search. A hit is taken only while no
     * add is pending, and only if no camera_uid was given or the found UID matches it.
     */
    public void callBackSearchResultData(int cameraType, String strMac, String strName, String strDeviceID, String strIpAddr, int port) {

        if (!isadd) {
            if (str_DeviceID == null || "".equals(str_DeviceID) || str_DeviceID.equals(strDeviceID)) {

                // Pads single-digit groups and joins them. For example, "a:b:c:1d:2e:3f" becomes
                // "0a0b0c1d2e3f", which toUpperCase turns into "0A0B0C1D2E3F".
                String[] macs = strMac.split(":");
                String mac = "";
                for (int i = 0; i < macs.length; i++) {
                    if (macs[i].length() == 1) {
                        macs[i] = "0" + macs[i];
                    }
                    mac = mac + macs[i];
                }
                str_Mac = mac.toUpperCase();
                str_Name = strName;
                str_DeviceID = strDeviceID;
                str_IpAddr = strIpAddr;
                int_port = port;

                addDevice(); //添加设备
            }
        }
    }

    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        /**
         * On timeout, the user gets a toast, the form is toggled back, the spin animation stops,
         * and tones and search stop.
         */
        @Override
        public void onFinish() {//计时完毕时触发
            if (timecount != null) {
                timecount.cancel();
            }
            configTimerOut();
            initConfigBtn();
            stopAnimation();
            stopConfig();
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the countdown and stops tones and search before finishing. The success paths
        // rely on this as well.
        if (timecount != null) {
            timecount.cancel();
        }
        initConfigBtn();
        stopAnimation();
        stopConfig();
        finish();
    }

    public void addDevice() {
        // If a Timer has been assigned, it is cancelled and the second counter is reset to 0.
        if (timer != null) {
            timer.cancel();
            second = 0;
        }
        boolean isIN = false;
        // The check is done while holding GlobalData.infos's lock. A camera already in the device
        // list, with id "00" + str_Mac, is not added again.
        synchronized (GlobalData.infos) {
            for (int i = 0; i < GlobalData.infos.size(); i++) {
                Device device = GlobalData.infos.get(i);
                if (device.getId().equals("00" + str_Mac)) {
                    isIN = true;
                    break;
                }
            }
        }
        if (!isadd) {
            if (!isIN) {
                isadd = true;
                // The default name is the localised "cameras" string, a dash, and the MAC's last
                // three characters. For example, "0A0B0C1D2E3F" gives "-E3F". The room chosen at
                // that moment is sent along.
                PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice("123", str_Mac,
                        context.getResources().getString(R.string.cameras) + "-" + str_Mac.toUpperCase().substring(str_Mac.length() - 3, str_Mac.length()),
                        roomName, roomId));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.layout_room:
                // The picker only changes roomId and roomName. These are read later by addDevice
                // when the add request is built.
                new DialogWithCheckRoom(context, context.getResources().getString(R.string.check_in_room), roomList, new DialogWithCheckRoom.CallBackListener() {

                    @Override
                    public void CallBack(Room select_room) {
                        roomId = select_room.getId();
                        roomName = select_room.getRoomName();
                        txt_room_name.setText(roomName);
                    }
                }).show();
                break;

            case R.id.btn_config:
                // Order matters here. initConfigBtn locks the form, the router is saved before
                // startconfig reads the password field, and the countdown starts last. An empty
                // password runs the same steps only after the user confirms in a dialog.
                if (edit_routerPwd.getText().toString().length() > 0) {
                    initConfigBtn();
                    startAnimation();
                    saveRouter(); //保存路由密码
                    startconfig();//开始配置
                    timecount.start();
                } else {
                    new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.wifipwdisnull),
                            context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
                        @Override
                        public void Callback() {
                            initConfigBtn();
                            startAnimation();
                            saveRouter(); //保存路由密码
                            startconfig();//开始配置
                            timecount.start();
                        }
                    }).show();
                }

                break;
            case R.id.iv_display_pwd:
                showPwd();
                break;
        }
    }

    //播放配置时转圈动画
    public void startAnimation() {
        // The pivot is the horizontal centre and the bottom edge of the icon. Each 0 to 359 degree
        // turn takes 2 s and repeats until stopAnimation clears it.
        RotateAnimation rotate = new RotateAnimation(0, 359, img_config_wifi_icon.getWidth() / 2, img_config_wifi_icon.getHeight());
        rotate.setDuration(2000);
        rotate.setInterpolator(new AccelerateDecelerateInterpolator());
        rotate.setRepeatCount(Animation.INFINITE);
        img_config_wifi_icon.startAnimation(rotate);
    }

    //关闭配置时转圈动画
    public void stopAnimation() {

        img_config_wifi_icon.clearAnimation();
    }

    //显示隐藏密码
    public void showPwd() {
        if (isPlayPwd) {
            // Changing the input type switches between plain and masked text. The caret is then
            // moved to the end of the current password.
            edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            iv_display_pwd.setBackgroundResource(R.drawable.display_pwd_selected);
            Editable etable = edit_routerPwd.getText();
            Selection.setSelection(etable, etable.length());
            isPlayPwd = false;
        } else {
            edit_routerPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            iv_display_pwd.setBackgroundResource(R.drawable.display_pwd);
            Editable etable = edit_routerPwd.getText();
            Selection.setSelection(etable, etable.length());
            isPlayPwd = true;
        }
    }

    //配置超时处理
    private void configTimerOut() {
        // Posted to the UI thread so the toast shows even if the caller is on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Util.showToast(context, context.getResources().getString(R.string.config_timeout));
            }
        });
    }

    //保存路由密码
    public void saveRouter() {
        // Name and password are trimmed and written into the shared router object. The database
        // write then runs on a new background thread, off the UI thread.
        if (router != null) {
            router.routerName = edit_routerName.getText().toString().trim();
            router.routerPas = edit_routerPwd.getText().toString().trim();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    dbHelper.saveRouter(router);
                }
            }).start();
        }
    }

    public void startconfig() {
        //配置路由
        sendSonic(sendMac, edit_routerPwd.getText().toString());
        NativeCaller.StartSearch();
    }

    //停止配置
    public void stopConfig() {
        // Clears the configuring flag, stops the player and countdown, and stops the native
        // search. onBackPressed, the timeout and onDestroy all call it.
        isconfigcon = false;
        if (player != null) {
            player.stop();
        }
        if(timecount != null){
            timecount.cancel();
        }
        NativeCaller.StopSearch();
    }

    //获取bssid
    public void getWifi() {
        WifiManager wifiMan = (WifiManager) Camera_ConfigActivity.this.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMan.getConnectionInfo();
        // Drops the first and last characters of the SSID without checking them, for the name
        // field. wifiName just below is stripped only when both ends are double quotes and the
        // text is longer than 2 characters.
        String wifiname = wifiInfo.getSSID().substring(1, wifiInfo.getSSID().length() - 1);
        edit_routerName.setText(wifiname);
        wifiName = wifiInfo.getSSID().toString();// 获取SSID
        if (wifiName.length() > 2 && wifiName.charAt(0) == '"'
                && wifiName.charAt(wifiName.length() - 1) == '"') {
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }
        // Every scanned BSSID goes into mList. Later steps prune it to find how many trailing
        // octets set the current BSSID apart.
        List<ScanResult> wifiList = wifiMan.getScanResults();
        ArrayList<String> mList = new ArrayList<String>();
        mList.clear();
        for (int i = 0; wifiList != null && i < wifiList.size(); i++) {
            mList.add(wifiList.get(i).BSSID.toString()); //将扫描到的bssid全部加入mList
        }

        currentBssid = wifiInfo.getBSSID();
        if ((wifiList != null)) {
            //当获取不到当前bssid时
            if ((currentBssid == null) || (wifiList.size() == 0)) {
                for (int i = 0; i < wifiList.size(); i++) {
                    //若wifiListsize中有与获到的ssid一致的bssid则替换
                    if (wifiList.get(i).SSID.toString().equals(wifiName)) {
                        currentBssid = wifiList.get(i).BSSID.toString();
                        break;
                    }
                }

                //当获取到的bssid不可用时
            } else if ((currentBssid.equals("00:00:00:00:00:00"))
                    || (currentBssid.equals(""))) {
                for (int i = 0; i < wifiList.size(); i++) {
                    //若wifiListsize中有与获去到的ssid一致的bssid则替换
                    if (wifiList.get(i).SSID.toString().equals(wifiName)) {
                        currentBssid = wifiList.get(i).BSSID.toString();
                        break;
                    }
                }
            }

            if (currentBssid != null) {
                String[] tomacaddress = currentBssid.split(":");
                int currentLen = currentBssid.split(":").length;
                // Walks the octets from last to first and removes each scanned BSSID that differs
                // in that octet. When at most one entry remains, that tail is unique. For example,
                // with current "aa:bb:cc:dd:ee:ff" and another "11:22:33:44:55:ff", octet 5
                // removes nothing and octet 4 removes the other, so sendMac is "eeff".
                for (int m = currentLen - 1; m > -1; m--) {
                    for (int j = (mList.size() - 1); j > -1; j--) {
                        if (!(currentBssid.equals(mList.get(j)))) {
                            String[] array = mList.get(j).split(":");
                            if (!(tomacaddress[m].equals(array[m]))) {
                                mList.remove(j);
                            }
                        }
                    }
                    if ((mList.size() == 1) || (mList.size() == 0)) {
                        if (m == 5) {
                            sendMac = tomacaddress[m].toString();
                        } else if (m == 4) {
                            sendMac = tomacaddress[m].toString() + tomacaddress[m + 1].toString();
                        } else {
                            // For m of 3 or lower, sendMac is always octets 5, 4 and 3 in that
                            // order. If pruning never reaches one entry, sendMac keeps its
                            // previous value.
                            sendMac = tomacaddress[5].toString() + tomacaddress[4].toString() + tomacaddress[3].toString();
                        }
                        break;
                    }

                }
            }

        }
    }

    //配置路由
    private void sendSonic(String mac, String wifiPWD) {

        byte[] midbytes = null;
        try {
            // A null or malformed mac throws inside HexString2Bytes. That is caught, which leaves
            // midbytes null.
            midbytes = HexString2Bytes(mac);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // More than 6 bytes is rejected with a toast. For 1 to 6 bytes, the bytes are copied into
        // macBytes. With null or 0 bytes, macBytes stays null.
        if ((midbytes != null) && (midbytes.length > 6)) {
            Toast.makeText(context, "no support", Toast.LENGTH_SHORT).show();
        } else {
            byte[] macBytes = null;
            if ((midbytes != null) && (midbytes.length == 1)) {
                macBytes = new byte[]{midbytes[0]};
            } else if ((midbytes != null) && (midbytes.length == 2)) {
                macBytes = new byte[]{midbytes[0], midbytes[1]};
            } else if ((midbytes != null) && (midbytes.length == 3)) {
                macBytes = new byte[]{midbytes[0], midbytes[1], midbytes[2]};
            } else if ((midbytes != null) && (midbytes.length == 4)) {
                macBytes = new byte[]{midbytes[0], midbytes[1], midbytes[2],
                        midbytes[3]};
            } else if ((midbytes != null) && (midbytes.length == 5)) {
                macBytes = new byte[]{midbytes[0], midbytes[1], midbytes[2],
                        midbytes[3], midbytes[4]};
            } else if ((midbytes != null) && (midbytes.length == 6)) {
                macBytes = new byte[]{midbytes[0], midbytes[1], midbytes[2],
                        midbytes[3], midbytes[4], midbytes[5]};
            }

            // 19 tone frequencies, from 6500 up to 10100 in steps of 200. For example, freqs[1] is
            // 6700 and freqs[18] is 6500 + 18 × 200.
            int[] freqs = new int[19];
            freqs[0] = 6500;
            for (int i = 0; i < 18; i++) {
                freqs[i + 1] = freqs[i] + 200;
            }

            try {
                player.setFreqs(freqs);
                // The MAC bytes and trimmed password are encoded together and handed to the
                // player. Any exception from encoding or playback is only printed.
                player.play(DataEncoder
                        .encodeMacWiFi(macBytes, wifiPWD.trim()), 10, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns two ASCII hex digits into one byte. The first digit is shifted into the high nibble
     * and XORed with the second. For example, 'e' and 'f' give 0xE0 ^ 0x0F = 0xEF. A non-hex digit
     * throws NumberFormatException.
     */
    private byte uniteBytes(byte src0, byte src1) {
        byte _b0 = Byte.decode("0x" + new String(new byte[]{src0}))
                .byteValue();
        _b0 = (byte) (_b0 << 4);
        byte _b1 = Byte.decode("0x" + new String(new byte[]{src1}))
                .byteValue();
        byte ret = (byte) (_b0 ^ _b1);
        return ret;
    }

    private byte[] HexString2Bytes(String src) {
        // Takes the string two characters at a time, so an odd-length string loses its last
        // character. For example, "eeff" becomes {0xEE, 0xFF}.
        byte[] ret = new byte[src.length() / 2];
        byte[] tmp = src.getBytes();
        for (int i = 0; i < src.length() / 2; i++) {
            ret[i] = uniteBytes(tmp[i * 2], tmp[i * 2 + 1]);

        }
        return ret;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置摄像头");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops tones, timer and search, unregisters this callback, frees the native library, and
        // then stops BridgeService.
        stopConfig();
        BridgeService.setAddCameraInterface(null);
        NativeCaller.Free();
        Intent service = new Intent();
        service.setClass(this, BridgeService.class);
        stopService(service);
    }
}
