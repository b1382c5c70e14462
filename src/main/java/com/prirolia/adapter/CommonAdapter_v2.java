/*
 * Shows a list of devices as RecyclerView rows, pairing each Device in datas with the NormalDevice
 * at the same index in normal_datas, so both lists have to stay the same order and normal_datas at
 * least as long. Each row shows name, icon and state text, plus either an arrow or a power switch,
 * and in drag mode only a handle whose touch starts a drag through the listener. Moves are
 * reported back through onItemMove to listener.onSort. A tap opens a device screen chosen by type,
 * and a long press offers rename or delete, each of which updates the local lists and sends a
 * protocol command through PublicCmdHelper.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.air.Air_CentralMainActivity;
import com.prirolia.activities.air.Air_MainActivity;
import com.prirolia.activities.airer.Airer_MainActivity;
import com.prirolia.activities.bathheater.Bathheater_MainActivity;
import com.prirolia.activities.camera2.Camera_VideoActivity_v2;
import com.prirolia.activities.curtain.Curtain_Activity;
import com.prirolia.activities.elizabeth.Elizabeth_HelpActivity;
import com.prirolia.activities.heater.Heater_MainActivity;
import com.prirolia.activities.light.Light_CActivity;
import com.prirolia.activities.light.Light_CWActivity;
import com.prirolia.activities.light.Light_RGBActivity;
import com.prirolia.activities.light.Light_RGB_CWActivity;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.road.RoadManyActivity;
import com.prirolia.activities.road.RoadSingleActivity;
import com.prirolia.activities.robot.Robot_SettingActivity;
import com.prirolia.activities.safe.Safe_MainActivity;
import com.prirolia.activities.timerplug.TimerPlug_MainActivity;
import com.prirolia.activities.tvlock.TVLockActivity;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.custom_view.recyclerView.AdapterCallBack;
import com.prirolia.custom_view.recyclerView.onStartDragListener;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD28_DelNormalDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.DevicePowerUtil;
import com.prirolia.util.DeviceStateUtil2;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CommonAdapter_v2 extends RecyclerView.Adapter<CommonAdapter_v2.MyHolder> implements AdapterCallBack {
    /**
     * Builds a DeviceStateBean per device during binding; its text fills the row and its power
     * flag drives the switch.
     */
    DeviceStateUtil2 deviceStateUtil2;
    DeviceIconUtil deviceIconUtil;
    /**
     * Reset to true at the start of OnClick; branches that handle the tap themselves or reject the
     * type clear it so no activity is started.
     */
    private boolean isTrue = true;
    private Context context;
    private final onStartDragListener listener;
    /**
     * Row source; getItemCount and every position-based lookup read this list.
     */
    private List<Device> datas;
    /**
     * Parallel to datas by index; only the long-press delete reads its devid and order.
     */
    private List<NormalDevice> normal_datas;
    /**
     * Toggled only through setDrag, which also redraws every row.
     */
    private boolean isDrag;

    public CommonAdapter_v2(Context context, List<Device> datas, List<NormalDevice> normal_datas, onStartDragListener listener) {
        this.context = context;
        this.listener = listener;
        this.datas = datas;
        this.normal_datas = normal_datas;
        deviceIconUtil = new DeviceIconUtil(context);
        deviceStateUtil2 = new DeviceStateUtil2(context);

    }

    @Override
    public int getItemCount() {
        // A null list gives an empty RecyclerView instead of an exception.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, final int position) {
        final Device device = datas.get(position);
        // Same index as datas, so a shorter normal_datas fails here on bind.
        final NormalDevice normal_data = normal_datas.get(position);
        //title
        holder.txt_name.setText(device.getName());
        // The icon depends on the online flag as well as the device, so the same device can show
        // two different images.
        holder.img_icon.setImageResource(deviceIconUtil.image(device, device.isOnline()));

        // The bean is fetched once and used both for the status text and later for the switch's
        // checked state.
        DeviceStateBean deviceStateBean = deviceStateUtil2.state(device);
        holder.txt_content.setText(deviceStateBean.getState());

        // In drag mode only the handle is shown, and this branch clears the row's click and
        // long-click listeners.
        if (isDrag) {//拖拽模式
            holder.img_drag.setVisibility(View.VISIBLE);
            holder.img_arrow.setVisibility(View.GONE);
            holder.wiperSwitch.setVisibility(View.GONE);
            holder.layout_back.setOnClickListener(null);
            holder.layout_back.setOnLongClickListener(null);
        } else {
            // Types in this list always show an arrow, online or not; for example a type 7 row
            // shows the arrow and a tap opens TVLockActivity.
            if (device.getType() == 7 || device.getType() == 8 || device.getType() == 14
                    || device.getType() == 17 || device.getType() == 18 || device.getType() == 19
                    || device.getType() == 24 || device.getType() == 21 || device.getType() == 22
                    || device.getType() == 25 || device.getType() == 26 || device.getType() == 9
                    || device.getType() == 254 || device.getType() == 255 || device.getType() == 27
                    || device.getType() == 28 || device.getType() == 29 || device.getType() == 31
                    || device.getType() == 32 || device.getType() == 33 || device.getType() == 34
                    || device.getType() == 39)//箭头
            {
                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.wiperSwitch.setVisibility(View.GONE);

            } else {
                // All other types show a switch only while online; an offline device always falls
                // through to the arrow.
                if (device.isOnline()) {
                    if (device.getType() == 1 || device.getType() == 2 || device.getType() == 3)//箭头
                    {
                        // Multi-channel types 1 to 3 get the arrow, for example a power list of
                        // size 3, and a tap then opens RoadManyActivity; size 1 shows a switch
                        // instead.
                        if (device.getPower().size() > 1) {
                            holder.img_arrow.setVisibility(View.VISIBLE);
                            holder.wiperSwitch.setVisibility(View.GONE);
                        } else {
                            holder.wiperSwitch.setVisibility(View.VISIBLE);
                            holder.img_arrow.setVisibility(View.GONE);
                            // The switch is set from the power flag in the state bean, not from
                            // the device's power list.
                            holder.wiperSwitch.setChecked(deviceStateBean.getPower());
                        }
                    } else//switch
                    {
                        holder.wiperSwitch.setVisibility(View.VISIBLE);
                        holder.img_arrow.setVisibility(View.GONE);
                        holder.wiperSwitch.setChecked(deviceStateBean.getPower());
                    }
                } else//箭头
                {
                    holder.img_arrow.setVisibility(View.VISIBLE);
                    holder.wiperSwitch.setVisibility(View.GONE);
                }
            }

            holder.img_drag.setVisibility(View.GONE);

            // Listeners are attached again on every bind because holders are recycled and the drag
            // branch sets them to null.
            holder.layout_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnClick(device);
                }
            });
            holder.layout_back.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position captured here is the one the long-press delete later removes
                    // from both lists.
                    OnLongClick(device, normal_data, position);
                    return true;
                }
            });
            holder.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
                @Override
                public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                    // A toggle sends the new on/off state for this row's device through a fresh
                    // DevicePowerUtil.
                    DevicePowerUtil devicePowerUtil=new DevicePowerUtil(context);
                    devicePowerUtil.pwoer(device,CheckState);
                }
            });
        }


        //拖拽监听
        holder.img_drag.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN starts the drag; returning false leaves the touch unconsumed
                // for other handlers.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    listener.onStarDrag(holder);
                }
                return false;
            }
        });
    }
    @Override
    public MyHolder onCreateViewHolder(ViewGroup parant, int viewType) {

        // Inflated against the parent for layout params but not attached, since RecyclerView adds
        // the view itself.
        View view = LayoutInflater.from(parant.getContext()).inflate(R.layout.item_common, parant, false);
        return new MyHolder(view);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // The listener reorders the backing data first, then notifyItemMoved animates the row;
        // false is returned after both.
        listener.onSort(fromPosition, toPosition);
        //交换位置
        notifyItemMoved(fromPosition, toPosition);
        return false;
    }

    /**
     * 判断名字是否存在
     */
    private boolean Isrename(String str) {
        // Returns true only when no device in datas has exactly this name, compared
        // case-sensitively; with "Lamp" present, "lamp" passes. The device being renamed is in
        // datas too, so re-entering its current name is rejected.
        boolean istrue = true;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getName().equals(str)) {
                istrue = false;
                break;
            }
        }
        return istrue;
    }

    //选择点击事件
    public void OnClick(Device data) {
        // Stays null for types 1 to 3 without a power list, so no screen opens for them.
        Intent intent = null;
        isTrue = true;
        if (data != null) {
            switch (data.getType()) {
                case 1:
                case 2:
                case 3:
                    if (data.getPower() != null) {
                        // A power list of size 1 opens the single-road screen; any other size,
                        // including 0, opens the multi-road one.
                        if (data.getPower().size() == 1) {//单路
                            intent = new Intent(context, RoadSingleActivity.class);
                        } else {
                            intent = new Intent(context, RoadManyActivity.class);
                        }
                    }
                    break;

                case 4:// 普通灯
                    intent = new Intent(context, Light_CActivity.class);
                    break;

                case 5:
                case 10:
                    intent = new Intent(context, Air_MainActivity.class);
                    break;

                case 6:
                case 11:
                case 12:
                    intent = new Intent(context, Light_RGB_CWActivity.class);
                    break;
                case 7://电视锁
                    intent = new Intent(context, TVLockActivity.class);
                    break;
                case 8:
                    // Type 8 ids starting with this seven-character prefix open the help screen;
                    // other type 8 devices open the generic message screen.
                    if (data.getId().substring(0, 7).equals("085553F")) {
                        intent = new Intent(context, Elizabeth_HelpActivity.class);//伊丽莎白定时插座选择
                    } else {
                        intent = new Intent(context, Device_MsgActivity.class);
                    }
                    break;

                case 9:
                case 24:
                    intent = new Intent(context, Device_MsgActivity.class);
                    break;

                case 13:// 冷暖灯
                    intent = new Intent(context, Light_CWActivity.class);
                    break;

                case 15:// 彩灯
                    intent = new Intent(context, Light_RGBActivity.class);
                    break;

                case 16:// 窗帘
                case 30:// 窗帘
                    intent = new Intent(context, Curtain_Activity.class);
                    break;

                case 20:
                    intent = new Intent(context, Air_CentralMainActivity.class);
                    break;

                case 21:
                case 22:
                case 26:
                    intent = new Intent(context, Safe_MainActivity.class);
                    break;
                case 25:
                    if (data != null) {
                        if (data.getType() == 25) {
                            // Serial numbers come from the in-memory GlobalData.SN map first and
                            // fall back to the database only when that entry is missing or empty.
                            List<DeviceSN> deviceSNs = GlobalData.SN.get(data.getId());
                            if (deviceSNs == null || deviceSNs.size() == 0) {
                                deviceSNs = DBHelper.getInstance(context).getLockSN(data.getId());
                            }

                            if(deviceSNs.size()!=0) {
                                intent = new Intent(context, Safe_MainActivity.class);
                                // Passes the first serial number without its first three
                                // characters, so "ABC123" is sent as "123".
                                intent.putExtra("sn", deviceSNs.get(0).getSn().substring(3));
                            }else {
                                // Returns without opening anything when no serial number is found.
                                return;
                            }
                        }

                    }
                    break;

                case 23:
                    intent = new Intent(context, Heater_MainActivity.class);
                    break;

                case 28:
                    intent = new Intent(context, Airer_MainActivity.class); //晾衣机
                    break;

                case 31:
                    intent = new Intent(context, Robot_SettingActivity.class);
                    break;
                case 39:// 浴霸
                    intent = new Intent(context, Bathheater_MainActivity.class);
                    break;
                case 255:// 摄像头
                    intent = new Intent(context, Camera_VideoActivity_v2.class);
                    break;
                case 35:// 定时插座
                    intent = new Intent(context, TimerPlug_MainActivity.class);
                    break;
                case 254:
                    // An online type 254 device is recorded as the current music id and its pid is
                    // handed to uUidCallBackListener, which has to be set before such a tap;
                    // offline only shows a toast.
                    if (data.isOnline()) {
                        GlobalData.setMusic_id(data.getId());
                        uUidCallBackListener.CallBack(data.getPid());
                    } else {
                        Util.showToast(context, context.getResources().getString(R.string.tip43));
                    }
                    isTrue = false;
                    break;
                default:
                    isTrue = false;
                    Util.showToast(context, context.getResources().getString(R.string.the_device_act_design));//该设备暂未被支持
                    break;
            }
            // Starts only when a screen was chosen and the device has an id; the cast requires the
            // adapter to be built with an Activity context.
            if (isTrue && intent != null && data!=null && data.getId()!=null) {
                intent.putExtra("device_id", data.getId());
                ((Activity) context).startActivity(intent);
            }
        }
    }

    //长按监听
    public void OnLongClick(final Device data, final NormalDevice normal_data, final int position) {
        // Entry order fixes the callback indices: 0 is rename and 1 is delete.
        ArrayList<String> list = new ArrayList<>();
        list.add(context.getResources().getString(R.string.modify_device_name));
        list.add(context.getResources().getString(R.string.del_common_device));
        new DialogWithCheckType_List(context, list, new DialogWithCheckType_List.CallBackListener() {
            @Override
            public void callback(int num) {
                switch (num) {
                    case 0:
                        new DialogWithChangeName(context, context.getResources().getString(R.string.modity_name), data.getName(), new DialogWithChangeName.CallBackListener_() {
                            @Override
                            public void callback(String content) {
                                if (content != null && content.length() != 0) {
                                    // A non-empty, unused name is written to the Device, redrawn,
                                    // and then sent as CMD12_ModifyDevice; on rejection the local
                                    // name is not changed.
                                    if (Isrename(content)) {//名字可以更改
                                        data.setName(content);
                                        notifyDataSetChanged();
                                        CMD12_ModifyDevice cmd = new CMD12_ModifyDevice(data);
                                        PublicCmdHelper.getInstance().sendCmd(cmd);
                                    } else {
                                        Util.showToast(context, context.getResources().getString(R.string.cannot_rename_equipment_please_modify));
                                    }
                                } else {
                                    Util.showToast(context,  context.getResources().getString(R.string.device_name_cannot_be_empty));//设备名称不能为空
                                }
                            }
                        }).show();
                        break;
                    case 1:
                        new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.is_del), context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
                            @Override
                            public void Callback() {
                                // The delete command carries a new NormalDevice holding only the
                                // row's devid and order, not the bound object itself.
                                CMD28_DelNormalDevice cmd = new CMD28_DelNormalDevice();
                                NormalDevice info = new NormalDevice();
                                info.setDevid(normal_data.getDevid());
                                info.setOrder(normal_data.getOrder());
                                cmd.setInfo(info);
                                PublicCmdHelper.getInstance().sendCmd(cmd);
                                // Removes the row from both lists by the position captured at bind
                                // time, so they stay aligned, and then redraws every row.
                                datas.remove(position);//把本地数据删除
                                normal_datas.remove(position);
                                notifyDataSetChanged();
                            }
                        }).show();
                        break;
                }
            }
        }).show();
    }

    /**
     * Returns the adapter's own list reference, so changes through it change the rows.
     */
    public List<NormalDevice> getNormal_datas() {
        return normal_datas;
    }

    public void setNormal_datas(List<NormalDevice> normal_datas) {
        // Replaces the reference without notifying; callers redraw the list themselves.
        this.normal_datas = normal_datas;
    }

    public List<Device> getDatas() {
        return datas;
    }

    public void setDatas(List<Device> datas) {
        // Replaces the row source without notifying; normal_datas has to be replaced to match.
        this.datas = datas;
    }

    public boolean isDrag() {
        return isDrag;
    }

    public void setDrag(boolean drag) {
        isDrag = drag;
        // Redraws every row so each holder switches between drag handle and arrow or switch.
        notifyDataSetChanged();
    }

    /**
     * Receives the pid of a tapped online type 254 device from OnClick.
     */
    public interface UUidCallBackListener {
        public void CallBack(String pid);
    }

    public UUidCallBackListener uUidCallBackListener;

    public void setuUidCallBackListener(UUidCallBackListener uUidCallBackListener) {
        this.uUidCallBackListener = uUidCallBackListener;
    }

    /**
     * Caches the views of one item_common row so binding does not look them up again.
     */
    public class MyHolder extends RecyclerView.ViewHolder {

        TextView txt_name;
        TextView txt_content;
        ImageView img_icon;
        ImageView img_drag;
        ImageView img_arrow;
        WiperSwitch wiperSwitch;

        LinearLayout layout_back;

        public MyHolder(View itemView) {
            super(itemView);

            layout_back = (LinearLayout) itemView.findViewById(R.id.layout_back);
            txt_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            txt_content = (TextView) itemView.findViewById(R.id.tv_online);
            img_icon = (ImageView) itemView.findViewById(R.id.iv_aircondition);
            img_drag = (ImageView) itemView.findViewById(R.id.img_drag);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            wiperSwitch = (WiperSwitch) itemView.findViewById(R.id.wiperSwitch);

        }
    }
}
