/*
 * Shows the scene list in a drag-reorderable list and keeps it in step with server replies handed
 * to dealSelection. On create and resume the list is taken from GlobalData.sceneModes and pushed
 * to the adapter. A scene-list reply is sorted, renumbered after a delete and sent back as a sort
 * command, and a delete reply triggers a fresh query. A scene-device reply gets online flags from
 * GlobalData.infos, then one control command per online device, after which the progress dialog is
 * closed through cancelProcess on the UI thread.
 */
package com.prirolia.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.Add_SenceActivity;
import com.prirolia.custom_view.draglistview.DragListAdapter;
import com.prirolia.custom_view.draglistview.DragListView;
import com.prirolia.custom_view.draglistview.PositionChangeListener;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.client.CMD34_QuerySceneList;
import com.prirolia.protocol.cmd.client.CMD44_SortSceneMode;
import com.prirolia.protocol.cmd.server.CMD31_ServerDelSceneResult;
import com.prirolia.protocol.cmd.server.CMD35_ServerQuerySceneListResult;
import com.prirolia.protocol.cmd.server.CMD3D_ServerQuerySceneModeDevicesResult;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.ComparatorScenceMode;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 场景列表frg
 *
 */
public class SceneFragment extends Fragment {

    /**
     * Drag locking is set by setEdit; reorders are reported through the PositionChangeListener set
     * in findView.
     */
    DragListView scene_listView1;

    DragListAdapter adapter1;

    /**
     * After initData this is the same object as GlobalData.sceneModes, so order changes made here
     * are visible there; a scene-list reply replaces it with the server's list without updating
     * GlobalData.
     */
    List<SceneMode> list = new ArrayList<SceneMode>();
    /**
     * Last scene-device list received, after online flags were refreshed.
     */
    List<SceneDeviceInfo> device_list = new ArrayList<SceneDeviceInfo>();
    /**
     * Inflated once and reused each time the view is recreated.
     */
    FrameLayout layout;
    // 暂无场景
    LinearLayout layout_no_scene;
    // 点击刷新
    LinearLayout layout_refresh;
    // 添加场景
    LinearLayout layout_add;

    TextView txt_click_refresh_tip;

    TextView txt_no_sence_tip;
    TextView txt_add_sence_tip;
    TextView txt_server_errer_tip;

    Context context;

    /**
     * -1 means no delete is pending; any other value makes the next scene-list reply renumber and
     * resend the order.
     */
    int delete_posttion = -1;
    /**
     * Edit-mode flag passed to the adapter.
     */
    boolean sence_flag = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused layout is detached from its old container
        // before being returned; removeAllViews clears every child of that container, not only
        // this layout.
        if (layout == null) {
            layout = (FrameLayout) inflater.inflate(R.layout.fragment_scene, null);
        } else {
            ViewGroup vg = (ViewGroup) layout.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound only once because the layout is reused.
        if (scene_listView1 == null) {
            findView();
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the global list, then hands it to the adapter, which initData alone does not
        // do.
        initData();
        if (scene_listView1 != null) {
            adapter1.setList(list);
        }
    }

    /**
     * 初始化控件与监听
     */
    public void findView() {
        scene_listView1 = (DragListView) layout.findViewById(R.id.scene_listView1);
        layout_no_scene = (LinearLayout) layout.findViewById(R.id.layout_no_scene);
        layout_refresh = (LinearLayout) layout.findViewById(R.id.layout_refresh);
        layout_add = (LinearLayout) layout.findViewById(R.id.layout_add);

        txt_no_sence_tip = (TextView) layout.findViewById(R.id.txt_no_sence_tip);
        txt_add_sence_tip = (TextView) layout.findViewById(R.id.txt_add_sence_tip);
        txt_server_errer_tip = (TextView) layout.findViewById(R.id.txt_server_errer_tip);
        txt_click_refresh_tip = (TextView) layout.findViewById(R.id.txt_click_refresh_tip);
        adapter1 = new DragListAdapter(context, list, sence_flag);
        scene_listView1.setAdapter(adapter1);
        layout_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 发送查询场景指令
                CMD34_QuerySceneList cmd34 = new CMD34_QuerySceneList();
                PublicCmdHelper.getInstance().sendCmd(cmd34);
            }
        });
        // 添加场景
        layout_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, Add_SenceActivity.class);
                // The new scene's order is the current count, e.g. 3 scenes give order 3; null or
                // empty gives 0.
                intent.putExtra("order", (list == null || list.size() == 0 ? 0 : list.size()));
                context.startActivity(intent);
            }
        });
        scene_listView1.setPositionChangeListener(new PositionChangeListener() {

            @Override
            public void OnPositionChangeListener(int strat, int end) {
                // Only the two order values are swapped, e.g. strat 0 and end 2 give item 0 order
                // 2 and item 2 order 0; when disconnected nothing changes and a toast is shown.
                if (PublicCmdHelper.getInstance().isConnected()) {
                    list.get(strat).setOrder(end);
                    list.get(end).setOrder(strat);
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.er0));
                }
            }
        });
        adapter1.setUpdataListener(new DragListAdapter.UpdataListener() {

            @Override
            public void callback(int num) {
                // Only whether this is -1 matters later, not the position itself.
                delete_posttion = num;
            }
        });
    }

    /**
     * 初始化数据
     */
    public void initData() {
        // Requires findView to have run, since the views are touched without null checks.
        list = GlobalData.sceneModes;
        if (list == null || list.size() == 0) {
            scene_listView1.setVisibility(View.GONE);
            layout_no_scene.setVisibility(View.VISIBLE);
        } else {
            scene_listView1.setVisibility(View.VISIBLE);
            layout_no_scene.setVisibility(View.GONE);
        }
    }

    /**
     * 重新刷新数据
     */
    public void getData() {
        initData();
        if (scene_listView1 != null) {
            adapter1.setList(list);
        }
    }

    /**
     * 处理服务器返回的指令
     *
     * @param msg
     */
    public void dealSelection(Message msg) {
        // arg1 carries the command code and obj the matching parsed result, which is cast by that
        // code.
        switch (msg.arg1) {
            case 0x3D:
                // 接收到场景设备 队列
                CMD3D_ServerQuerySceneModeDevicesResult cmd3d = (CMD3D_ServerQuerySceneModeDevicesResult) msg.obj;
                // Online flags are refreshed first so sendData can skip offline devices.
                device_list = dataProcessing(cmd3d.getSceneDeviceList());
                sendData(device_list);
                break;
            case 0x35:
                // 服务器返回场景列表
                CMD35_ServerQuerySceneListResult cmd35 = (CMD35_ServerQuerySceneListResult) msg.obj;
                list = cmd35.getSceneList();
                // Empty list: show the add prompt and no-scene text, hide the refresh and
                // server-error tips.
                if (list == null || list.size() == 0) {
                    scene_listView1.setVisibility(View.GONE);
                    layout_no_scene.setVisibility(View.VISIBLE);
                    layout_add.setVisibility(View.VISIBLE);
                    layout_refresh.setVisibility(View.GONE);
                    txt_add_sence_tip.setVisibility(View.VISIBLE);
                    txt_no_sence_tip.setVisibility(View.VISIBLE);
                    txt_server_errer_tip.setVisibility(View.GONE);
                    txt_click_refresh_tip.setVisibility(View.GONE);
                } else {
                    scene_listView1.setVisibility(View.VISIBLE);
                    layout_no_scene.setVisibility(View.GONE);
                    ComparatorScenceMode comparator = new ComparatorScenceMode();
                    Collections.sort(list, comparator);
                    // After a delete the sorted items get orders equal to their positions, e.g.
                    // 0,2,3 become 0,1,2; the new order is sent once and the flag reset.
                    if (delete_posttion != -1) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setOrder(i);
                        }
                        CMD44_SortSceneMode cmd44 = new CMD44_SortSceneMode(list);
                        PublicCmdHelper.getInstance().sendCmd(cmd44);
                        delete_posttion = -1;
                    }

                    if (scene_listView1 != null) {
                        if (list != null) {
                            adapter1.setList(list);
                        }
                    }
                }
                break;
            case 0x31:// 删除场景返回
                CMD31_ServerDelSceneResult cmd31 = (CMD31_ServerDelSceneResult) msg.obj;
                // A failed delete shows nothing.
                if (cmd31.isResult()) {
                    Util.showToast(context, context.getResources().getString(R.string.del_success));
                    // 发送查询场景指令
                    CMD34_QuerySceneList cmd34 = new CMD34_QuerySceneList();
                    PublicCmdHelper.getInstance().sendCmd(cmd34);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Leaving edit mode always locks dragging; entering it unlocks only when scenes exist. The
     * adapter flag is updated either way.
     */
    public void setEdit(boolean flag) {
        sence_flag = flag;
        if (!sence_flag) {
            if (scene_listView1 != null) {
                scene_listView1.setLock(sence_flag ? false : true);
            }
        } else {
            if (list != null && list.size() > 0 && scene_listView1 != null) {
                scene_listView1.setLock(sence_flag ? false : true);
            }
        }
        if (adapter1 != null) {
            adapter1.setflag(sence_flag);
        }
    }

    /**
     * Passing false sends the current order as CMD44; true does nothing.
     */
    public void setSave(boolean flag) {
        if (!flag) {
            CMD44_SortSceneMode cmd44 = new CMD44_SortSceneMode(list);
            PublicCmdHelper.getInstance().sendCmd(cmd44);
        }
    }

    /**
     * 发送命令调用设备
     *
     * @param scenelist
     */
    public void sendData(List<SceneDeviceInfo> scenelist) {
        // Devices are sent one by one. Offline devices are skipped, and the progress dialog is
        // closed after the last item is handled, or at once when there is no item.
        if (scenelist.size() == 0) {
            cancelProcess();
        }
        for (int i = 0; i < scenelist.size(); i++) {
            // The connection is checked per item; the first disconnected item shows the error and
            // ends the loop.
            if (PublicCmdHelper.getInstance().isConnected()) {/// 在线状态
                Boolean isSend = false;
                if (scenelist.get(i).getCtrlinfo().isOnline()) {
                    isSend = true;
                }
                if (isSend) {
                    CMD08_ControlDevice cmd08 = null;
                    // For type 0x23 the device's devdata must be at least 62 chars; it is
                    // overwritten in place with "81" or "80", chosen by the first bit of hex chars
                    // 8 to 11, e.g. "8000" gives a leading "1" and so "81".
                    if (scenelist.get(i).getCtrlinfo().getType() == 0x23) {
                        TranDevice tranDevice = (TranDevice) scenelist.get(i).getCtrlinfo();
                        if (tranDevice.getDevdata() != null && tranDevice.getDevdata().length() >= 62) {
                            String str = Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(8, 12));
                            if (str.substring(0, 1).equals("1")) {
                                tranDevice.setDevdata("81");
                            } else {
                                tranDevice.setDevdata("80");
                            }
                            cmd08 = new CMD08_ControlDevice(tranDevice);
                        }
                    } else {
                        cmd08 = new CMD08_ControlDevice(scenelist.get(i).getCtrlinfo());
                    }
                    // A type 0x23 device with too short a devdata has nothing to send.
                    if (cmd08 != null) {
                        PublicCmdHelper.getInstance().sendCmd(cmd08);
                    }
                }
                // The dialog closes after the last index even if that item was skipped.
                if (i == (scenelist.size() - 1)) {
                    cancelProcess();
                }
            } else {/// 离线状态 给提示 关闭进度条。
                // After 200 ms the dialog is dismissed and an error toast is shown on the main
                // thread, if the context is still set.
                Handler handler = new Handler(getActivity().getMainLooper());
                Runnable r = new Runnable() {

                    public void run() {
                        if (context != null) {
                            Util.cancelProgressDialog(getActivity());
                            Util.showToast(context, context.getResources().getString(R.string.er0));
                        }
                    }
                };
                handler.postDelayed(r, 200);
                // One toast is enough for the whole scene.
                break;
            }
        }
    }

    /**
     * 关闭进度条 需要在主线程中执行
     */
    public void cancelProcess() {
        // The dialog must be touched on the UI thread; without a context it is closed on the
        // calling thread.
        if (context != null) {
            ((Activity) context).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Util.cancelProgressDialog(getActivity());
                }
            });
        } else {
            Util.cancelProgressDialog(getActivity());
        }
    }

    /**
     * 更新设备列表里的在线或者离线状态
     *
     * @param device_list
     * @return
     */
    public List<SceneDeviceInfo> dataProcessing(List<SceneDeviceInfo> device_list) {
        // Updates the given list in place and returns it; scene devices absent from
        // GlobalData.infos keep their flag, and when ids repeat in infos the last match wins.
        List<Device> array_device = GlobalData.infos;
        for (Device d : array_device) {
            for (int j = 0; j < device_list.size(); j++) {
                if (d.getId().equals(device_list.get(j).getCtrlinfo().getId())) {
                    device_list.get(j).getCtrlinfo().setOnline(d.isOnline());
                }
            }
        }
        return device_list;
    }

}
