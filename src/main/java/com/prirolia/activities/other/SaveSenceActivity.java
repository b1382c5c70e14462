/*
 * Shows the devices stored in one scene mode and keeps that list in step with server replies.
 * onCreate reads the SceneMode from the intent, builds the list view with an empty adapter and
 * registers a reply handler; onResume then asks the server for the scene's devices. The handler
 * picks the query, modify or delete reply by msg.arg1, updates the activity's list and gives the
 * adapter a list passed through dataHandle. dataHandle sets each device's online flag and name
 * from GlobalData.getInfos(), so a row shows the name found there, or an empty string when the id
 * is absent.
 */
package com.prirolia.activities.other;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.adapter.SceneDeviceAdapter;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD3C_QuerySceneModeDevices;
import com.prirolia.protocol.cmd.server.CMD39_ServerDelSceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3B_ServerModifySceneDeviceResult;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SaveSenceActivity extends ParActivity implements
        View.OnClickListener {
    private ImageView img_return;
    private TextView tv_sence_model;
    private ListView choose_device_lv;
    /**
     * Starts empty, so the adapter built in initData shows no rows until the query reply (case 61)
     * replaces this reference.
     */
    private List<SceneDeviceInfo> list = new ArrayList<SceneDeviceInfo>();
    private SceneDeviceAdapter adapter;
    private SceneMode sceneMode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_sence);
        // The extra under "sence_name" is cast to a whole SceneMode; its id goes into the query in
        // onResume and its name becomes the title in findView.
        sceneMode = (SceneMode) getIntent().getExtras().get("sence_name");
        findView();
        initData();
        // Each case number is a command code written in decimal, e.g. 57 = 0x39 for the CMD39
        // result cast below, 59 = 0x3B and 61 = 0x3D.
        setCallbackListerner(new OnHandlerCallbackListerner() {
            @Override
            public void viewOperator(Message msg) {
                switch (msg.arg1) {
                    case 57:// 删除
                        CMD39_ServerDelSceneDeviceResult cmd39 = (CMD39_ServerDelSceneDeviceResult) msg.obj;;
                        if (cmd39.isResult()) {
                            // Because of the break, only the first entry whose device id matches
                            // is removed; if none matches, the list is unchanged and no toast is
                            // shown.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getCtrlinfo().getId().equals(cmd39.getCtrlinfo().getId())) {
                                    list.remove(i);
                                    adapter.setList(dataHandle(list));
                                    Util.showToast(
                                            context,
                                            context.getResources()
                                                    .getString(R.string.del_success));
                                    break;
                                }
                            }
                        }
                        break;
                    case 59:// 修改
                        CMD3B_ServerModifySceneDeviceResult cmd3b = (CMD3B_ServerModifySceneDeviceResult) msg.obj;
                        if (cmd3b.isResult()) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getCtrlinfo().getId().equals(cmd3b.getCtrlinfo().getId())) {
                                    // The server's device replaces the stored one, and dataHandle
                                    // then overwrites its online flag and name from GlobalData
                                    // before the adapter gets it.
                                    list.get(i).setCtrlinfo(cmd3b.getCtrlinfo());
                                    adapter.setList(dataHandle(list));
                                    Util.showToast(
                                            context,
                                            context.getResources().getString(
                                                    R.string.save_success));
                                    break;
                                }
                            }
                        }
                        break;
                    case 61://查询情景
                        CMD3D_ServerQuerySceneModeDevicesResult cmd3d = (CMD3D_ServerQuerySceneModeDevicesResult) msg.obj;;
                        // The reply's list becomes the activity's list, so later delete and modify
                        // replies search this one.
                        list = cmd3d.getSceneDeviceList();
                        adapter.setList(dataHandle(list));
                        break;
                }
            }
        });
    }

    protected void onResume() {
        super.onResume();
        // The query is sent on every resume, so returning from the add-device screen shows the new
        // devices. The reply arrives as case 61, once this screen's handler is registered.
        PublicCmdHelper.getInstance().sendCmd(new CMD3C_QuerySceneModeDevices(sceneMode.getId()));
        MobclickAgent.onPageStart("回家模式"); // 统计页面
        MobclickAgent.onResume(context); // 统计时长
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("回家模式");
        MobclickAgent.onPause(context);
    }

    private void findView() {
        img_return = (ImageView) findViewById(R.id.img_return);
        tv_sence_model = (TextView) findViewById(R.id.tv_sence_model);
        choose_device_lv = (ListView) findViewById(R.id.choose_device_lv);
        tv_sence_model.setText(sceneMode.getName());
        img_return.setOnClickListener(this);
    }

    private void initData() {
        adapter = new SceneDeviceAdapter(context, dataHandle(list),sceneMode);
        choose_device_lv.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_return:
                onBackPressed();
                break;

            default:
                break;
        }
    }

    //更该设备信息
    public List<SceneDeviceInfo> dataHandle(List<SceneDeviceInfo> list) {
        List<SceneDeviceInfo> datas = new ArrayList<SceneDeviceInfo>();
        for (int i = 0; i < list.size(); i++) {
            SceneDeviceInfo data = list.get(i);
            Device device = data.getCtrlinfo();
            device.setOnline(IsOnline(device.getId()));
            device.setName(InitData(device.getId()));
            data.setCtrlinfo(device);
            datas.add(data);
        }
        return datas;
    }

    // 是否在线
    public boolean IsOnline(String id) {
        // True if any entry in GlobalData.getInfos() has this id and is online; an id that is
        // missing, or present only as offline, gives false. Example: two entries with the id, the
        // first offline and the second online, gives true.
        boolean b = false;
        for (int i = 0; i < GlobalData.getInfos().size(); i++) {
            if (GlobalData.getInfos().get(i).getId()
                    .equals(id)
                    && GlobalData.getInfos().get(i)
                    .isOnline()) {
                b = true;
                break;
            }
        }
        return b;
    }


    public String InitData(String mNo) {
        // Returns the name of the first entry with this id, or an empty string if none matches;
        // the scan holds the lock on the shared GlobalData list.
        String mName = "";
        synchronized (GlobalData.getInfos()) {
            for (int i = 0; i < GlobalData.getInfos().size(); i++) {
                if (GlobalData.getInfos().get(i).getId()
                        .equals(mNo)) {
                    mName = GlobalData.getInfos().get(i)
                            .getName();
                    break;
                }
            }
        }
        return mName;
    }
}
