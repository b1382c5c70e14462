/*
 * Shows the user's normal-device list as a draggable RecyclerView and keeps it in step with server
 * replies, the local database and device-info updates. lazyLoad waits until the view exists and
 * the fragment is visible, then builds the views and loads entries from GlobalData.normalList or
 * the database. screenData pairs each entry with a Device from GlobalData.infos, and both lists go
 * to the adapter. dealSelection routes server replies by code, updating GlobalData.normalList, the
 * database on background threads, and the rows. Dragging swaps normal_list and normal_device_list
 * together so that index i in one always matches index i in the other, and setSave then sends and
 * stores the new order.
 */
package com.prirolia.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jiachang.smart.R;
import com.garrafen.support.jdplay.api.data.JdDeviceInfo;
import com.garrafen.support.jdplay.sdk.JdDeviceListContract;
import com.garrafen.support.jdplay.sdk.JdDeviceListPresenter;
import com.prirolia.activities.music.Music_ResourceListActivity;
import com.prirolia.adapter.CommonAdapter_v2;
import com.prirolia.custom_view.recyclerView.DataCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD2A_SortNormalDevice;
import com.prirolia.protocol.cmd.client.CMD2C_QueryNormalDevice;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMD27_ServerAddNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD29_ServerDelNormalDeviceResult;
import com.prirolia.protocol.cmd.server.CMD2D_ServerQueryNormalDevices;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the drag listener for its adapter and as the view that the JdDeviceListPresenter
 * reports device-info changes to.
 */
public class CommonFragment_v2 extends LazyFragment implements onStartDragListener,JdDeviceListContract.View{
    RecyclerView recyclerView;
    CommonAdapter_v2 adapter;
    FrameLayout layout;
    LinearLayout layout_no_common, layout_refresh;
    TextView txt_no_device_tip, txt_add_device_tip, txt_server_errer_tip, txt_click_refresh_tip;
    Context context;
    /**
     * Holds the Device for row i, paired with normal_list entry i. screenData rebuilds it.
     */
    List<Device> normal_device_list = new ArrayList<>();
    /**
     * Usually the same object as GlobalData.normalList after initData or dealSelection, so
     * in-place changes here, as in onSort, also change the global list.
     */
    List<NormalDevice> normal_list = new ArrayList<>();
    ItemTouchHelper itemTouchHelper;
    /**
     * Set once the view exists. lazyLoad needs both this and isVisible before it loads.
     */
    boolean isPrepared;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Kept as the activity for database access, the adapter, toasts and intents.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and reused. On later calls its old parent is emptied with
        // removeAllViews so the same layout can be returned again.
        if (layout == null) {
            layout = (FrameLayout) inflater.inflate(R.layout.fragment_common_v2, null);
        } else {
            ViewGroup vg = (ViewGroup) layout.getParent();
            if (vg != null) {
                vg.removeAllViews();
            }
        }
        isPrepared = true;
        // Returns early unless the fragment is visible, so loading waits until isVisible is true.
        lazyLoad();
        return layout;
    }


    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        // Each load builds a new adapter and ItemTouchHelper, which start with empty lists until
        // initData fills them.
        findView();
        initData();
    }

    public void initData() {
        // An empty global list means a load from the database for the current user_phone. The
        // result becomes the shared global list. Otherwise the global list is reused.
        if (GlobalData.normalList.size() == 0) {
            normal_list = DBHelper.getInstance(context).getAllNormalDevice(GlobalData.user_phone);
            GlobalData.normalList = normal_list;
        } else {
            normal_list = GlobalData.normalList;
        }
        if (normal_list == null || normal_list.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            layout_no_common.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            layout_no_common.setVisibility(View.GONE);
            // screenData sorts and prunes GlobalData.normalList, which is normal_list here. An
            // entry with no matching device is removed before the list reaches the adapter.
            screenData();
            adapter.setNormal_datas(normal_list);
            adapter.setDatas(normal_device_list);
        }
    }

    public void findView() {
        layout_no_common = (LinearLayout) layout.findViewById(R.id.layout_no_common);
        layout_refresh = (LinearLayout) layout.findViewById(R.id.layout_refresh);
        txt_no_device_tip = (TextView) layout.findViewById(R.id.txt_no_device_tip);
        txt_add_device_tip = (TextView) layout.findViewById(R.id.txt_add_device_tip);
        txt_server_errer_tip = (TextView) layout.findViewById(R.id.txt_server_errer_tip);
        txt_click_refresh_tip = (TextView) layout.findViewById(R.id.txt_click_refresh_tip);
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter_v2(context, new ArrayList<Device>(), new ArrayList<NormalDevice>(), this);
        recyclerView.setAdapter(adapter);
        DataCallBack callBack = new DataCallBack(adapter);
        itemTouchHelper = new ItemTouchHelper(callBack);
        // Drags are driven by the callback built on the adapter. onStarDrag starts one for a given
        // holder.
        itemTouchHelper.attachToRecyclerView(recyclerView);
        adapter.setuUidCallBackListener(new CommonAdapter_v2.UUidCallBackListener() {
            @Override
            public void CallBack(String uuid) {
                // The presenter is created on the first tapped uuid and kept afterwards. This
                // fragment is passed to it as its view.
                if(mPresenter == null){
                    mPresenter = new JdDeviceListPresenter(context, CommonFragment_v2.this);
                }
                mPresenter.selectDevice(uuid);
                getActivity().startActivity(new Intent(context,Music_ResourceListActivity.class));
            }
        });
        layout_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks the server for the list again. The reply is handled by the 45 case in
                // dealSelection.
                PublicCmdHelper.getInstance().sendCmd(new CMD2C_QueryNormalDevice());
            }
        });
    }

    /**
     * Does nothing until findView has run, because the adapter does not exist before then.
     */
    public void setEdit(boolean isDrag) {
        if (recyclerView != null) {
            adapter.setDrag(isDrag);
        }

    }

    /**
     * Acts only when drag mode is switched off. The current order is sent to the server, and a
     * snapshot copy is written to the database entry by entry on a background thread, so later UI
     * changes cannot alter the list being saved.
     */
    public void setSave(boolean isDrag) {
        if (!isDrag) {
            GlobalData.normalList = normal_list;
            PublicCmdHelper.getInstance().sendCmd(new CMD2A_SortNormalDevice(normal_list));
            final List<NormalDevice> saved = new ArrayList<>(normal_list);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (NormalDevice normaldevice : saved) {
                        DBHelper.getInstance(context).saveNormalDevice(normaldevice, GlobalData.user_phone);
                    }
                }
            }).start();
        }

    }

    /**
     * msg.arg1 holds the reply code and msg.obj is cast to the matching reply type. Codes not
     * listed here are ignored.
     */
    public void dealSelection(Message msg) {
        switch (msg.arg1) {
            case 9: // server control result
                UpdataWithOne_09(msg);
                break;
            case 252: // server online notification
                UpdataWithOne_cf(msg);
                break;
            case 45: // server query normal devices
                CMD2D_ServerQueryNormalDevices cmd2D = (CMD2D_ServerQueryNormalDevices) msg.obj;
                normal_list = cmd2D.getDevices();
                // An empty reply shows the empty state with the add-device tips, and hides the
                // refresh area and the server error tip.
                if (normal_list == null || normal_list.size() == 0) {
                    recyclerView.setVisibility(View.GONE);
                    layout_no_common.setVisibility(View.VISIBLE);
                    layout_refresh.setVisibility(View.INVISIBLE);
                    txt_add_device_tip.setVisibility(View.VISIBLE);
                    txt_no_device_tip.setVisibility(View.VISIBLE);
                    txt_server_errer_tip.setVisibility(View.GONE);
                    txt_click_refresh_tip.setVisibility(View.GONE);

                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_common.setVisibility(View.GONE);
                    // ParActivity has already put the reply into GlobalData.normalList, the list
                    // the rows and the sorting follow.
                    normal_list = GlobalData.normalList;
                    distubteAndRefresh();
                }
                break;
            case 39: // server add normal device result
                // The toast is shown before the reply is processed.
                Toast.makeText(context, context.getResources().getString(R.string.add_common_success), Toast.LENGTH_LONG).show();
                CMD27_ServerAddNormalDeviceResult cmd27 = (CMD27_ServerAddNormalDeviceResult) msg.obj;
                // Only the id and order from the reply are kept. The entry is written on a
                // background thread and also appended to the global list. screenData then re-sorts
                // the list, so the row lands by its order, not at the end.
                final NormalDevice device_normal = new NormalDevice();
                device_normal.setDevid(cmd27.getInfo().getDevid());
                device_normal.setOrder(cmd27.getInfo().getOrder());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBHelper.getInstance(context).saveNormalDevice(device_normal, GlobalData.user_phone);
                        // The helper is closed after each background write.
                        DBHelper.getInstance(context).close();
                    }
                }).start();
                GlobalData.normalList.add(device_normal);
                normal_list = GlobalData.normalList;
                // Visibility is changed only when the views exist, but the list and the rows are
                // still rebuilt below.
                if (recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    layout_no_common.setVisibility(View.GONE);
                }
                distubteAndRefresh();
                break;
            case 41: // server delete normal device result
                final CMD29_ServerDelNormalDeviceResult cmd29 = (CMD29_ServerDelNormalDeviceResult) msg.obj;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        DBHelper.getInstance(context).delNormalDevice(cmd29.getInfo().getDevid(), GlobalData.user_phone);
                        DBHelper.getInstance(context).close();
                    }
                }).start();
                // Only the first entry with the deleted id is removed. The database delete runs at
                // the same time on its own thread.
                for (int i = 0; i < GlobalData.normalList.size(); i++) {
                    NormalDevice noraml = GlobalData.normalList.get(i);
                    if (noraml.getDevid().equals(cmd29.getInfo().getDevid())) {
                        GlobalData.normalList.remove(i);
                        break;
                    }
                }
                distubteAndRefresh();
                break;
        }
    }

    public void distubteAndRefresh() {
        screenData();
        // Without an adapter, screenData still sorts and prunes the global list and rebuilds the
        // rows.
        if (adapter != null) {
            adapter.setNormal_datas(GlobalData.normalList);
            adapter.setDatas(normal_device_list);
        }
    }

    /**
     * Rows are only rebound, not replaced. Every row whose id matches any device in the
     * notification is notified, so duplicate ids are each refreshed.
     */
    public void UpdataWithOne_cf(Message msg) {
        CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
        List<Device> list = cmdfc.getDeviceList();
        for (int i = 0; i < list.size(); i++) {
            Device device = list.get(i);
            for (int j = 0; j < normal_device_list.size(); j++) {
                if (device.getId().equals(normal_device_list.get(j).getId())) {
                    adapter.notifyItemChanged(j);
                }
            }
        }
    }

    /**
     * Replaces the Device at every matching row index. GlobalData.infos is left unchanged here.
     */
    public void UpdataWithOne_09(Message msg) {
        CMD09_ServerControlResult cmd09 = (CMD09_ServerControlResult) msg.obj;
        Device device = cmd09.getStatus();
        for (int j = 0; j < normal_device_list.size(); j++) {
            if (device.getId().equals(normal_device_list.get(j).getId())) {
                // the row shows the device as the reply reports it
                normal_device_list.set(j, device);
                adapter.notifyItemChanged(j);
            }
        }
    }


    /**
     * GlobalData.normalList is sorted in place, then the device rows are built in that order. A
     * normal entry with no matching device in GlobalData.infos (a deleted device) is dropped, so
     * that row i stays paired with entry i. A device id that appears more than once in infos gets
     * one row per match.
     */
    public void screenData() {
        // A new list is built on every call, replacing the field's reference.
        normal_device_list = new ArrayList<>();
        Comparator comp = new SortComparator();
        Collections.sort(GlobalData.normalList, comp);
        for (Iterator<NormalDevice> it = GlobalData.normalList.iterator(); it.hasNext(); ) {
            NormalDevice normaldev = it.next();
            // The row count is taken before matching so the code can tell whether this entry
            // matched any device. Example: entries B(2), A(0), C(1) with infos holding A and B
            // sort to A, C, B. C has no match and is removed, leaving rows [A, B] and normalList
            // [A, B].
            int rows = normal_device_list.size();
            for (Device device : GlobalData.infos) {
                if (device.getId().equals(normaldev.getDevid())) {
                    normal_device_list.add(device);
                }
            }
            if (normal_device_list.size() == rows) {
                // Removes the entry from GlobalData.normalList itself, which is also normal_list
                // whenever they share the object.
                it.remove();
            }
        }
    }

    @Override
    public void onStarDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }

    @Override
    public void onSort(int fromPosition, int toPosition) {
        // Both lists are swapped together so that row i stays paired with entry i. Orders are then
        // renumbered 0..n-1, so screenData reproduces the dragged order and setSave sends it.
        // Example: [A0, B1, C2] with a swap of 0 and 2 becomes C0, B1, A2.
        Collections.swap(normal_device_list, fromPosition, toPosition);
        Collections.swap(normal_list, fromPosition, toPosition);
        for (int i = 0; i < normal_list.size(); i++) {
            normal_list.get(i).setOrder(i);
        }
        adapter.setNormal_datas(normal_list);
        adapter.setDatas(normal_device_list);
    }

    public class SortComparator implements Comparator<NormalDevice> {

        @Override
        public int compare(NormalDevice lhs, NormalDevice rhs) {
            // Sorts by ascending order. Collections.sort is stable, so entries with equal orders
            // keep their relative positions.
            return new Integer(lhs.getOrder()).compareTo(new Integer(rhs.getOrder()));
        }
    }

    /**
     * Stays null until the first uuid callback from the adapter.
     */
    JdDeviceListPresenter mPresenter;
    @Override
    public void onJdDeviceInfoChange(List<JdDeviceInfo> list) {
        // Each reported info becomes a Device of type 254, which is then used to update matching
        // local devices.
        for (JdDeviceInfo jddevice : list) {
            Device device = new Device();
            device.setType(254);
            // An 11-character uuid loses its first character and gets the "FE00" prefix, giving 14
            // characters. A 14-character uuid starting with "FE" is used as it is. Any other uuid
            // leaves the id at Device's default.
            if(jddevice.getUuid().length() == 11){
                device.setId("FE00"+jddevice.getUuid().substring(1));
            }else if(jddevice.getUuid().length() == 14 && jddevice.getUuid().substring(0,2).equals("FE")){
                device.setId(jddevice.getUuid());
            }
            device.setPid(jddevice.getUuid());
            // The device counts as online only when the status is exactly 1.
            if(jddevice.getOnlineStatus() == 1){
                device.setOnline(true);
            }else{
                device.setOnline(false);
            }
            List<Device> local_devices = GlobalData.infos;
            // Copies id, pid and online state into every matching GlobalData.infos entry in place.
            for(int i = 0;i<local_devices.size();i++){
                Device dev = local_devices.get(i);
                if(dev.getId().equals(device.getId())){
                    GlobalData.infos.get(i).setId(device.getId());
                    GlobalData.infos.get(i).setPid(device.getPid());
                    GlobalData.infos.get(i).setOnline(device.isOnline());
                }
            }
            // Rows built by screenData hold the same objects as GlobalData.infos, but rows
            // replaced by UpdataWithOne_09 do not, so the rows are updated as well.
            List<Device> local_normal_devices = normal_device_list;
            for(int j =0;j<local_normal_devices.size();j++){
                if(local_normal_devices.get(j).getId().equals(device.getId())){
                    normal_device_list.get(j).setId(device.getId());
                    normal_device_list.get(j).setPid(device.getPid());
                    normal_device_list.get(j).setOnline(device.isOnline());
                    // The adapter refresh is posted to the main looper so that views are touched
                    // on the UI thread. Each matching row posts its own refresh.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setDatas(normal_device_list);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }
}
