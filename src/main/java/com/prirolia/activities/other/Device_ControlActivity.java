/*
 * Adds a 2.4G slave device, named by a scanned code passed as "mac", under a chosen center-control
 * device. The code is split into sn (first 14 characters) and pwd (from index 15). Its first two
 * hex digits pick the icon and type name, and also whether adding is allowed. add sends
 * CMD0E_AddSlaveDevice and shows a wait dialog. The CMD0F handler callback, receiveCMD05 and
 * receiveCMDFF then close that dialog, and receiveCMD05 and receiveCMD0F return to the main
 * screen.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.dialog.DialogWithCheckCenterControl;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0E_AddSlaveDevice;
import com.prirolia.protocol.cmd.client.CMD68_EditGroup;
import com.prirolia.protocol.cmd.server.CMD0F_ServerAddSlaveDeviceResult;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 设备控制界面
 */
public class Device_ControlActivity extends ParActivity implements
        View.OnClickListener {
    Context context = this;
    TextView txt_device_name, txt_device_mac, txt_center_control_name,
            txt_control_center_room;

    ImageView img_device_icon;

    /**
     * Worked split: "ABCDEFGHIJKLMN:1234" gives sn "ABCDEFGHIJKLMN" and pwd "1234". The character
     * at index 14 belongs to neither, so the code needs at least 15 characters.
     */
    String mac, sn, pwd, roomId, roomName;
    HashMap<String, GroupInfo> roomInfo;
    List<Device> centerControlList = new ArrayList<Device>();

    Device device;
    String[] resIdByName;
    /**
     * Device type parsed from the code's first two hex digits. isAdd becomes false for types that
     * have no icon or name entry, and it gates add.
     */
    int type = 0;
    boolean isAdd = true;


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("配置2.4G设备"); //统计页面
        MobclickAgent.onResume(context);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("配置2.4G设备");
        MobclickAgent.onPause(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_control_center);
        mac = getIntent().getStringExtra("mac");
        roomId = getIntent().getStringExtra("roomId");
        // roomName stays null when the room id is not found, and a null room name is then sent
        // with the add.
        roomInfo = GlobalData.roomInfoMap;
        if (roomInfo != null && roomInfo.get(roomId) != null
                && roomInfo.get(roomId).getName() != null) {
            roomName = roomInfo.get(roomId).getName();
        }

        sn = mac.substring(0, 14);
        pwd = mac.substring(15);
        resIdByName = context.getResources().getStringArray(R.array.devicetype);
        findView();
        initData();

        // Every message first closes all open dialogs, including the wait dialog. arg1 15 carries
        // the server's answer to the slave add.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                Util.cancelAllDialog(context);
                switch (msg.arg1) {
                    case 15: {
                        CMD0F_ServerAddSlaveDeviceResult cmd0f = (CMD0F_ServerAddSlaveDeviceResult) msg.obj;
                        // On success, status types 5 and 10 clear the pairing flag for the device
                        // id. After 5 s, a background thread sends CMD68_EditGroup "list". On
                        // failure, a toast asks the user to add again.
                        if (cmd0f.isResult()){
                            if (cmd0f != null && cmd0f.getStatus() != null && (cmd0f.getStatus().getType()==5 || cmd0f.getStatus().getType() == 10))
                                sPreferenceUtil.setIs_Pairing(cmd0f.getStatus().getId(),false);
                            new Handler(getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            PublicCmdHelper.getInstance().sendCmd(new CMD68_EditGroup("list", null));
                                        }
                                    }).start();
                                }
                            },5000);
                        }else
                            Util.showToast(Device_ControlActivity.this,context.getResources().getString(R.string.device_add_failed_please_re_add));
                    }
                    break;
                }
            }
        });

    }

    /**
     * 初始化控制
     */
    public void findView() {
        txt_device_name = (TextView) findViewById(R.id.txt_device_name);
        txt_device_mac = (TextView) findViewById(R.id.txt_device_mac);
        txt_center_control_name = (TextView) findViewById(R.id.txt_center_control_name);
        txt_control_center_room = (TextView) findViewById(R.id.txt_control_center_room);
        img_device_icon = (ImageView) findViewById(R.id.img_device_icon);
    }

    public void initData() {
        // For example, a code starting "0A" gives type 10.
        type = Integer.parseInt(mac.substring(0, 2), 16);// 16进制转换为整数
        // 判断类型
        if (type == 255) {
            img_device_icon.setImageResource(GlobalData.resIds_no_state[0]);
        } else if (type == 8) {
            if ("085553F".equals(mac.substring(0, 7))) {
                img_device_icon.setImageResource(GlobalData.resIds_no_state[8]);
            } else {
                img_device_icon.setImageResource(GlobalData.resIds[type]);
            }
        } else if (type >= GlobalData.resIds.length && type < 255) {
            isAdd = false;
            img_device_icon.setImageResource(GlobalData.resIds[0]);
        } else {
            img_device_icon.setImageResource(GlobalData.resIds[type]);
        }

        txt_device_mac.setText(mac);
        // A type past the end of the name array shows the first name and blocks adding. For "FF",
        // 255 also lands here unless the array has more than 255 entries.
        if (type >= resIdByName.length) {
            isAdd = false;
            txt_device_name.setText(resIdByName[0]);
        } else if (type == 8) {
            if ("085553F".equals(mac.substring(0, 7))) {
                txt_device_name.setText(context.getResources().getString(
                        R.string.yilishabai));
            } else {
                txt_device_name.setText(resIdByName[type]);
            }
        } else {
            txt_device_name.setText(resIdByName[type]);
        }
        // Collects every center-control device; the first one found is preselected as the add
        // target.
        for (int i = 0; i < GlobalData.getInfos().size(); i++) {
            if (GlobalData.getInfos().get(i).isIscenter())
                centerControlList.add(GlobalData.getInfos().get(i));
        }
        if (centerControlList.size() == 0) {
            Util.showToast(
                    context,
                    context.getResources().getString(
                            R.string.no_middle_control_please_add));
        } else {
            device = centerControlList.get(0);
            txt_center_control_name.setText(centerControlList.get(0).getName());
            txt_control_center_room.setText(centerControlList.get(0).getPlace());
        }

    }
    DialogWithWaitTip dialogWithWaitTip;
    @Override
    public void receiveCMD0F(boolean isSuccess) {
        // Returns to the main screen whether isSuccess is true or false.
        super.receiveCMD0F(isSuccess);
        startActivity(new Intent(this, MainActivity_v2.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onBackPressed() {

        if (dialogWithWaitTip != null)
            dialogWithWaitTip.cancel();
        finish();
    }

    /**
     * 添加成功
     */
    @Override
    public void receiveCMD05(Message msg) {
        super.receiveCMD05(msg);
        // Opens the main screen at once, shows the toast after 500 ms and closes this screen after
        // 1000 ms.
        startActivity(new Intent(context, MainActivity_v2.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));

        if (dialogWithWaitTip != null)
            dialogWithWaitTip.cancel();

        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                Util.showToast(
                        Device_ControlActivity.this,
                        context.getResources().getString(
                                R.string.equipment_add_success));
            }
        }, 500);

        new Handler(getMainLooper()).postDelayed(new Runnable() {

            @Override
            public void run() {
                onBackPressed();

            }
        }, 1000);

    }

    @Override
    public void receiveCMDFF(Message msg) {
        super.receiveCMDFF(msg);
        if (dialogWithWaitTip != null)
            dialogWithWaitTip.cancel();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.img_return:
                onBackPressed();
                break;
            case R.id.btn_device_control_add:// 添加设备
                // Adding needs at least one center control and a supported device type.
                if (centerControlList.size() == 0) {
                    Util.showToast(
                            context,
                            context.getResources().getString(
                                    R.string.no_middle_control_please_add));
                } else {
                    if (isAdd)
                        add();
                    else
                        Util.showToast(context, context.getResources()
                                .getString(R.string.temporary_no_support));
                }
                break;
            case R.id.iv_device_control_right_arrow:
                selectorCanterDevice();
                break;
        }
    }

    /**
     * 添加设备
     */
    public void add() {
        // device is null only when no center control exists. The name is the shown type name plus
        // the last three sn characters in upper case, for example "-7A3".
        if (device != null) {
            CMD0E_AddSlaveDevice cmdOE = new CMD0E_AddSlaveDevice(pwd, sn,
                    device.getId(), txt_device_name.getText().toString()+"-"+sn.toUpperCase().substring(sn.length()-3,sn.length()),roomName,roomId);
            PublicCmdHelper.getInstance().sendCmd(cmdOE);
            dialogWithWaitTip = new DialogWithWaitTip(context,context.getResources().getString(R.string.adding));
            dialogWithWaitTip.show();
        }
    }

    /**
     * 选择中控设备
     */
    public void selectorCanterDevice() {
        // The picked device replaces the preselected first center control as the target for add.
        if (centerControlList.size() > 0)
            new DialogWithCheckCenterControl(context, context.getResources()
                    .getString(R.string.please_selector_in_process),
                    centerControlList, new DialogWithCheckCenterControl.CallBackListener() {

                @Override
                public void CallBack(Device d) {
                    device = d;
                    txt_center_control_name.setText(d.getName());
                    txt_control_center_room.setText(d.getPlace());
                }
            }).show();
        else
            Util.showToast(
                    context,
                    context.getResources().getString(
                            R.string.no_middle_control_please_add));
    }
}
