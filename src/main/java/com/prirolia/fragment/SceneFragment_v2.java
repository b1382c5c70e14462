/*
 * Shows the scene list in a RecyclerView, with drag reordering through ItemTouchHelper, and
 * handles the same server replies as the list fragment. Starting a scene runs up to two send
 * passes. The first pass sends to every device and starts a one-shot 2 s timer. When the timer
 * fires, checkHasSendSuccess resends to devices whose ids are not in has_receives, and that second
 * pass stops the timer and closes the dialog. repeatCount tracks the pass and is reset on each
 * scene-device reply.
 */
package com.prirolia.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.prirolia.adapter.ScenceAdapter_v2;
import com.prirolia.custom_view.draglistview.DragListAdapter;
import com.prirolia.custom_view.recyclerView.DataCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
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
import com.prirolia.util.ComparatorScenceMode;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SceneFragment_v2 extends Fragment implements onStartDragListener {


    RecyclerView recyclerView;
    ScenceAdapter_v2 adapter;
    /**
     * After initData this is the same object as GlobalData.sceneModes; onSort reorders it in place
     * and setSave publishes it back.
     */
    List<SceneMode> list = new ArrayList<SceneMode>();

    List<SceneDeviceInfo> device_list = new ArrayList<SceneDeviceInfo>();
    FrameLayout layout;
    // 暂无场景
    LinearLayout layout_no_scene;
    // 点击刷新
    LinearLayout layout_refresh;

    Context context;

    ItemTouchHelper itemTouchHelper;

    /**
     * -1 means no delete is pending; otherwise the next scene-list reply renumbers and resends the
     * order.
     */
    int delete_posttion = -1;

    /**
     * Non-null while a check is scheduled or not yet cancelled; startTimer schedules only when
     * this is null.
     */
    Timer timer;

    List<SceneDeviceInfo> no_success_device_list = new ArrayList<>();
    /**
     * Device ids checked against device_list when the timer fires; cleared at the start of every
     * send pass.
     */
    List<String> has_receives = new ArrayList<String>();
    /**
     * 0 before the first pass, 1 while waiting for the check, and reset to 0 when the retry pass
     * ends.
     */
    int repeatCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The timer thread reads this list, so single calls on it are synchronized.
        has_receives = Collections.synchronizedList(has_receives);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated once; a reused layout is detached from its old container first, since a view
        // can have only one parent.
        if (layout == null) {
            layout = (FrameLayout) inflater.inflate(R.layout.fragment_scene_v2, null);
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
        if (recyclerView == null) {
            findView();
        }
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        if (recyclerView != null && adapter != null) {
            adapter.setDatas(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化控件与监听
     */

    private void findView() {
        layout_no_scene = (LinearLayout) layout.findViewById(R.id.layout_no_scene);
        layout_refresh = (LinearLayout) layout.findViewById(R.id.layout_refresh);

        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The adapter receives this fragment as its drag-start listener, which routes to
        // onStarDrag.
        adapter = new ScenceAdapter_v2(context, list, this);
        recyclerView.setAdapter(adapter);

        // DataCallBack wraps the adapter so ItemTouchHelper gestures reach it.
        DataCallBack callBack = new DataCallBack(adapter);

        itemTouchHelper = new ItemTouchHelper(callBack);

        itemTouchHelper.attachToRecyclerView(recyclerView);

        adapter.setUpdataListener(new DragListAdapter.UpdataListener() {

            @Override
            public void callback(int num) {
                delete_posttion = num;
            }
        });

        layout_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CMD34_QuerySceneList cmd34 = new CMD34_QuerySceneList();
                PublicCmdHelper.getInstance().sendCmd(cmd34);
            }
        });

    }

    /**
     * 初始化数据
     */
    private void initData() {
        list = GlobalData.sceneModes;
        if (list == null || list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            layout_no_scene.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layout_no_scene.setVisibility(View.GONE);
        }
    }

    /**
     * 处理服务器返回的指令
     *
     * @param msg
     */
    public void dealSelection(Message msg) {
        switch (msg.arg1) {
            case 0x3D:
                // 接收到场景设备 队列，开始发送控制指令
                CMD3D_ServerQuerySceneModeDevicesResult cmd3d = (CMD3D_ServerQuerySceneModeDevicesResult) msg.obj;
                device_list = dataProcessing(cmd3d.getSceneDeviceList());
                // Resets the pass counter so a new scene always starts with an unfiltered first
                // pass, even if the previous run ended early with the counter at 1.
                repeatCount = 0;
                sendData(device_list);

                break;
            case 0x35:
                // 服务器返回场景列表
                CMD35_ServerQuerySceneListResult cmd35 = (CMD35_ServerQuerySceneListResult) msg.obj;
                list = cmd35.getSceneList();
                if (list == null || list.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_scene.setVisibility(View.VISIBLE);

                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_scene.setVisibility(View.GONE);
                    ComparatorScenceMode comparator = new ComparatorScenceMode();
                    Collections.sort(list, comparator);
                    // After a delete, orders are set to positions, e.g. 0,2,3 become 0,1,2, sent
                    // once, and the flag reset.
                    if (delete_posttion != -1) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setOrder(i);
                        }
                        CMD44_SortSceneMode cmd44 = new CMD44_SortSceneMode(list);
                        PublicCmdHelper.getInstance().sendCmd(cmd44);
                        delete_posttion = -1;
                    }

                    if (recyclerView != null && adapter != null) {
                        adapter.setDatas(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            case 0x31:// 删除场景返回
                CMD31_ServerDelSceneResult cmd31 = (CMD31_ServerDelSceneResult) msg.obj;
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
     * One-shot: after 2000 ms, a counter of 1 triggers the success check; any other value just
     * closes the dialog.
     */
    private synchronized void startTimer() {
        if (timer == null){
            timer = new Timer();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    if(repeatCount == 1){
                        checkHasSendSuccess();
                    }else{
                        cancelProcess();
                    }
                }

            };
            timer.schedule(task, 2000);
        }
    }


    private void cancelProcess() {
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
     * Nulling the timer lets startTimer schedule again.
     */
    private synchronized void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Collects devices whose ids are not listed; none left closes the dialog directly, otherwise
     * they get the retry pass. Runs on the timer thread.
     */
    private void checkHasSendSuccess() {
        no_success_device_list.clear();
        for (SceneDeviceInfo sceneDeviceInfo : device_list) {
            boolean isIn = false;
            for (String devid : has_receives) {
                if (sceneDeviceInfo.getCtrlinfo().getId().equals(devid)){
                    isIn = true;
                    break;
                }
            }
            if (!isIn){
                no_success_device_list.add(sceneDeviceInfo);
            }
        }

        if (no_success_device_list.size() == 0){
            cancelTimer();
            Util.cancelProgressDialog(getActivity());
        }else{
            sendData(no_success_device_list);
        }
    }


    /**
     * Toggles drag only once the views are bound.
     */
    public void setEdit(boolean flag) {
        if (recyclerView != null) {

            adapter.setDrag(flag);
        }
    }

    /**
     * Passing false publishes the list globally, sends the order as CMD44 and redraws; true does
     * nothing.
     */
    public void setSave(boolean flag) {
        if (!flag) {
            GlobalData.sceneModes = list;
            PublicCmdHelper.getInstance().sendCmd(new CMD44_SortSceneMode(list));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 发送命令调用设备
     *
     * @param scenelist
     */
    private void sendData(List<SceneDeviceInfo> scenelist) {
        has_receives.clear();
        // The dialog opens only on a non-empty first pass; the retry reuses it. An empty list
        // sends nothing and starts no timer.
        if(scenelist.size() >= 1 && repeatCount == 0){
            Util.showProgressDialog(context, "", false);
        }
        for (int i = 0; i < scenelist.size(); i++) {
            if (PublicCmdHelper.getInstance().isConnected()) {/// 在线状态
                Boolean isSend;
                // The first pass sends regardless of online state; the retry sends only to devices
                // flagged online.
                if (repeatCount == 0){
                    isSend = true;
                }else{
                    if (scenelist.get(i).getCtrlinfo().isOnline()) {
                        isSend = true;
                    }else{
                        isSend = false;
                    }
                }

                if (isSend) {
                    CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(scenelist.get(i).getCtrlinfo());
                    PublicCmdHelper.getInstance().sendCmd(cmd08);
                }
                // After the last item the counter rises: 0 becomes 1 and starts the timer; 1
                // becomes 2, so it is reset and the timer and dialog are closed.
                if (i == (scenelist.size() - 1)) {//发送完毕 等待响应
                    repeatCount++;
                    if (repeatCount > 1){
                        repeatCount = 0;
                        cancelTimer();
                        cancelProcess();
                    }else{
                        startTimer();
                    }
                }
            } else {/// 离线状态 给提示 关闭进度条。
                // When disconnected, the dialog is closed and an error toast shown after 200 ms,
                // pending checks are cancelled, and the loop stops without changing the counter.
                new  Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(context != null){
                            Util.cancelProgressDialog(getActivity());
                            Util.showToast(context,context.getResources().getString(R.string.er0));
                        }
                    }
                },200);
                cancelTimer();
                break;
            }
        }
    }

    /**
     * 更新设备列表里的在线或者离线状态
     *
     * @param device_list
     * @return
     */
    public List<SceneDeviceInfo> dataProcessing(List<SceneDeviceInfo> device_list) {
        // Updates online flags in place on the given list and returns it.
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

    @Override
    public void onStarDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onSort(int fromPosition, int toPosition) {
        // Items are swapped and every order reset to its position, e.g. A,B,C with 1 to 2 become
        // A,C,B with orders 0,1,2.
        Collections.swap(list, fromPosition, toPosition);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOrder(i);
        }
        adapter.setDatas(list);

    }
}
