/*
 * Configures a robot box onto the phone's current Wi-Fi through the box's own hotspot, then
 * registers it as a master device in a chosen room. onCreate fills the form from the current
 * network and any saved router password, and picks the first room that has an id. The config
 * button saves the password, locks the form and starts a hotspot scan through ApConnectionClient.
 * Each step reports back to connectionNotifyCallbk with an event code, and the callback starts the
 * next request or shows a failure tip and unlocks the form. Server replies arrive in receiveCMDFF
 * and receive0D_Send04_GetAllDevice, which close the wait dialog and either unlock the form or go
 * back to the main screen.
 */
package com.prirolia.activities.robot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.Room;
import com.prirolia.bean.Router;
import com.prirolia.config_ap.util.WifiInfoUtils;
import com.prirolia.config_ap.util.WifiSecurity;
import com.prirolia.dialog.DialogWithCheckRoom;
import com.prirolia.dialog.DialogWithConfigureRebot;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.robot.TranSportInfo;
import com.prirolia.robot.assi.ApConnectionClient;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 简单匹配AP连接的页面
 */
public class Robot_ConfigActivity extends ParActivity implements View.OnClickListener {
    Context context = this;

    EditText edit_routerPwd, edit_routerName;
    TextView txt_room_name;
    ImageView iv_display_pwd;
    Button btn_config;
    RelativeLayout layout_room;

    /**
     * Holds only the entries of GlobalData.rooms whose id is not null; initRoom fills it and the
     * room picker offers it.
     */
    List<Room> roomList = new ArrayList<Room>();
    /**
     * Both start as the first room in roomList, change through the room picker, and are sent with
     * the add command.
     */
    String roomId, roomName = null;
    /**
     * Saved entry for the current SSID, or a new one with Id -1 and an empty password; its
     * password is overwritten and saved when config is tapped.
     */
    Router router;
    String ssid, wifiPwd;
    /**
     * isConfiging is true while the form is locked. isPlayPwd true means the password is hidden
     * and the next toggle shows it.
     */
    boolean isConfiging = false, isPlayPwd = true;
    /**
     * Both are read from the current Wi-Fi at start. netWorkId is used to rejoin that network, and
     * encryptType 0 or -1 means no password is sent to the box.
     */
    int netWorkId = -1, encryptType = -1;

    DialogWithWaitTip dialogWithWaitTip;

    ApConnectionClient connectionClient;
    /**
     * Ids returned by each ApConnectionClient request, set as the flow moves from step to step.
     */
    int searchRequestId = -1, connectRequestId = -1, reConnectWifiRequestId = -1, sendWifiInfoRequestId = -1, checkBoxWifiStateRequestId = -1;

    /**
     * Set from the event 9 payload and again at event 14, cleared by every other event except 7,
     * and checked in receive0D_Send04_GetAllDevice.
     */
    String boxSn;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebot_config);
        // Keeps the screen on so the display does not sleep during the multi-step flow.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // findView must run first because initRoom and initConfigWifi write into the views.
        // initRoom may call finish(), but the rest of onCreate still runs.
        findView();
        initRoom();
        initConfigWifi();
        // Creates the client and dialog before the config button can call configStart.
        initConfigData();
        new DialogWithConfigureRebot(context).show();
    }

    public void findView() {
        edit_routerName = (EditText) findViewById(R.id.edit_routerName);
        edit_routerPwd = (EditText) findViewById(R.id.et_my_edittext);
        txt_room_name = (TextView) findViewById(R.id.txt_room_name);
        iv_display_pwd = (ImageView) findViewById(R.id.iv_display_pwd);
        btn_config = (Button) findViewById(R.id.btn_config);
        layout_room = (RelativeLayout) findViewById(R.id.layout_room);

        iv_display_pwd.setOnClickListener(this);
        btn_config.setOnClickListener(this);
        layout_room.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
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
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);
        CMDFF_ServerException serverException = (CMDFF_ServerException) msg.obj;
        // initConfigBtn flips the lock state, so it is only called while locked; otherwise it
        // would lock an idle form.
        if (isConfiging) initConfigBtn();
        // Only code 110 adds the SN to the toast. Every server error re-enables the form.
        if (serverException.getCode() == 110) {
            Util.showToast(context, getRes(R.string.er110) + "\nSN:" + boxSn);
        }
        if (dialogWithWaitTip != null) dialogWithWaitTip.cancel();
    }

    @Override
    public void receive0D_Send04_GetAllDevice(Message msg) {
        super.receive0D_Send04_GetAllDevice(msg);
        if (dialogWithWaitTip != null) dialogWithWaitTip.cancel();
        // A non-empty boxSn means the device list follows an add started here. After 5.5 s it
        // shows success, opens the main screen with CLEAR_TOP and finishes this one.
        if (boxSn != null && boxSn.length() > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Util.showToast(context, context.getResources().getString(R.string.add_success));
                    startActivity(new Intent(context, MainActivity_v2.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    onBackPressed();
                }
            }, 5500);
        }
    }

    private void initConfigWifi() {
        //初始化数据
        ssid = getSSid();
        // getSSid and dbHelper come from ParActivity; the password lookup is keyed by the SSID.
        router = dbHelper.getRouterPas(ssid);
        netWorkId = WifiInfoUtils.getWifiNetWorkId(this);
        encryptType = WifiSecurity.getCurrentWifiSecurity(this);
        if (router == null) {
            router = new Router();
            router.Id = -1;//我们无法获取到wifi的Id，所以这个id并非wifi真实Id
            router.routerName = getSSid();
            router.routerPas = "";
            ssid = getSSid();
        }
        // Either the saved password or "" for a network not seen before.
        wifiPwd = router.routerPas;

        //配置前页面
        edit_routerName.setText(ssid);
        edit_routerPwd.setText(wifiPwd);
        if (roomName != null) txt_room_name.setText(roomName);
    }

    /**
     * 描述：初始化配置工具类
     */
    private void initConfigData() {
        // Created once here and released in onDestroy.
        connectionClient = new ApConnectionClient(context);//开启AP连接服务
        dialogWithWaitTip = new DialogWithWaitTip(context, "");//显示配置和连接过程的Dialog
    }

    /**
     * 描述：开启配置
     */
    private void configStart() {
        // The scan result comes back to connectionNotifyCallbk, as event 1 on success or as a
        // failure code.
        searchRequestId = connectionClient.startSearchAp(connectionNotifyCallbk);
        dialogWithWaitTip.show();
        // Not cancellable, so the user cannot dismiss it mid-flow; only the code paths below and
        // the server callbacks close it.
        dialogWithWaitTip.setCancelable(false);
        dialogWithWaitTip.seText("正在扫描热点...");
    }

    ApConnectionClient.ApConnectionNotifyCallbk connectionNotifyCallbk = new ApConnectionClient.ApConnectionNotifyCallbk() {
        @Override
        public void onEvent(int what, Object obj) {
            // Event 7 is the only event that reads boxSn as an earlier event left it; events 9 and
            // 14 set it again in the switch below.
            if (7 != what) {
                boxSn = null;
            }
            // 失败事件：提示后关闭等待对话框
            if (what == 2 || what == 3 || what == 5 || what == 10 || what == 11 || what == 12 || what == 13
                    || what == 6 || what == 8 || what == 17 || what == 15 || what == 16) {
                dialogWithWaitTip.seText("没有扫描到热点");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogWithWaitTip != null)
                            dialogWithWaitTip.cancel();
                    }
                }, 1000);
            }

            // 离开热点后重新连接原来的wifi
            if (what == 3 || what == 5 || what == 9 || what == 10 || what == 11 || what == 12 || what == 13) {
                if (what == 9) {
                    dialogWithWaitTip.seText("恢复网络");
                    reConnectWifiRequestId = connectionClient.reConnectNormalWifi(ssid, netWorkId, connectionNotifyCallbk);
                } else {
                    connectionClient.reConnectNormalWifiNotCheck(ssid, netWorkId);
                }
            }

            String tip = null;
            switch (what) {
                // The hotspot was found, so the next step connects to it.
                case 1:
                    dialogWithWaitTip.seText("连接热点");
                    connectRequestId = connectionClient.startConnectAp(connectionNotifyCallbk);
                    break;
                case 2:
                    tip = "没有扫描到热点";
                    break;
                case 3:
                    tip = "连接热点操作失败";
                    break;
                // Connected to the hotspot, so the box gets the Wi-Fi details. The password is
                // read trimmed from the field, while the copy saved to router is untrimmed. The
                // phone number and user id are fixed values.
                case 4:
                    TranSportInfo tranSportInfo = new TranSportInfo();
                    if (encryptType != 0 && encryptType != -1) {
                        tranSportInfo.setPassword(edit_routerPwd.getText().toString().trim());
                    }
                    tranSportInfo.setSSID(ssid);
                    tranSportInfo.setEncryptType(encryptType);
                    tranSportInfo.setPhoneNumber("10000000000");
                    tranSportInfo.setUserId("1000");
                    dialogWithWaitTip.seText("发送用户信息");
                    sendWifiInfoRequestId = connectionClient.sendWifiInfoToBox(tranSportInfo, connectionNotifyCallbk);
                    break;
                case 5:
                    tip = "连接热点超时";
                    break;
                case 6:
                    tip = "网络恢复操作失败";
                    break;
                // Asks the box whether it joined the Wi-Fi, using the boxSn kept from event 9.
                case 7:
                    dialogWithWaitTip.seText("检查机器人");
                    checkBoxWifiStateRequestId = connectionClient.checkBoxConnectWifiState(boxSn, connectionNotifyCallbk);
                    break;
                case 8:
                    tip = "网络恢复超时";
                    break;
                case 9:
                    dialogWithWaitTip.seText("发送数据成功");
                    // If obj is not a TranSportInfo, the exception is printed and boxSn stays null
                    // from the clear above.
                    try {
                        TranSportInfo sportInfo = (TranSportInfo) obj;
                        boxSn = sportInfo.getBoxSn();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 10:
                    tip = "信息发送失败，连接失败或超时";
                    break;
                case 11:
                    tip = "信息发送失败，接收超时";
                    break;
                case 12:
                    tip = "接收到的数据不正确";
                    break;
                case 13:
                    tip = "信息发送失败，连接断开";
                    break;
                case 14:
                    dialogWithWaitTip.seText("正在添加");
                    // obj must be a String of at least two characters. Its first two characters
                    // are replaced by "0", for example "AB12345" becomes "012345".
                    boxSn = (String) obj;
                    boxSn = "0" + boxSn.substring(2);
                    add();
                    break;
                case 15:
                    tip = "检查机器人联网状态操作失败";
                    break;
                case 16:
                    tip = "检查机器人联网状态超时";
                    break;
                case 17:
                    tip = "检查机器人联网状态数据异常";
                    break;
                default:
                    break;
            }
            // Shows the failure tip, then after 1 s on the main looper unlocks the form and closes
            // the dialog so the user can retry.
            if (tip != null) {
                dialogWithWaitTip.seText(tip);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initConfigBtn();
                        if (dialogWithWaitTip != null)
                            dialogWithWaitTip.cancel();
                    }
                }, 1000);
            }
        }
    };

    /**
     * The device name is the R.string.smarkzhi text, "-", and the last three characters of the
     * upper-cased SN, so "012345" gives "…-345". boxSn needs at least three characters. The server
     * reply arrives in receiveCMDFF or receive0D_Send04_GetAllDevice.
     */
    public void add() {
        PublicCmdHelper.getInstance().sendCmd(new CMD0C_AddMasterDevice("123", boxSn, context.getResources().getString(R.string.smarkzhi) + "-" + boxSn.toUpperCase().substring(boxSn.length() - 3, boxSn.length()), roomName, roomId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.layout_room:
                // The picked room replaces roomId and roomName, which later go into the add
                // command.
                new DialogWithCheckRoom(context, context.getResources().getString(R.string.check_in_room), roomList, new DialogWithCheckRoom.CallBackListener() {

                    @Override
                    public void CallBack(Room room) {
                        roomId = room.getId();
                        roomName = room.getRoomName();
                        txt_room_name.setText(roomName);
                    }
                }).show();
                break;
            case R.id.btn_config:
                // The typed password is stored before the flow starts, so it is kept even if
                // configuration fails.
                router.routerPas = edit_routerPwd.getText().toString();
                dbHelper.saveRouter(router);
                // The button is only enabled while unlocked, so this call always locks the form
                // before scanning.
                initConfigBtn();
                configStart();
                break;
            case R.id.iv_display_pwd:
                showPwd();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 描述：房间初始化
     */
    private void initRoom() {
        if (GlobalData.rooms == null) {
            Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
            finish();
        } else {
            for (int i = 0; i < GlobalData.rooms.size(); i++) {
                if (GlobalData.rooms.get(i).getId() != null)
                    roomList.add(GlobalData.rooms.get(i));
            }
            if (roomList.isEmpty()) {
                Util.showToast(context, context.getResources().getString(R.string.not_room_please_add));
                finish();
                return;
            }
            roomId = roomList.get(0).getId();
            roomName = roomList.get(0).getRoomName();
            txt_room_name.setText(roomList.get(0).getRoomName());
        }
    }

    /**
     * 描述：控制配置按钮的显示
     */
    private void initConfigBtn() {
        edit_routerName.clearFocus();
        edit_routerPwd.clearFocus();
        if (!isConfiging) {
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
            isConfiging = true;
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
            isConfiging = false;
        }
    }

    /**
     * 描述：切换密码的显示与隐藏，isPlayPwd 为 true 时切换为显示
     */
    public void showPwd() {
        if (isPlayPwd) {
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

    @Override
    protected void onDestroy() {
        // Releases the AP client before the activity is torn down.
        connectionClient.release();
        super.onDestroy();
    }
}
