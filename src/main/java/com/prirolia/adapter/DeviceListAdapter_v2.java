/*
 * Shows the devices of one room as RecyclerView rows and turns taps, long presses and switch flips
 * into screen launches, dialogs and commands. The shown list is the device list of roomList at
 * currentIndex, taken in the constructor or in setCurrentIndex. UpdataWithOneDevice2 searches
 * every room to swap in a newer device object, and it redraws a row only when the match lies in
 * the shown room. Binding chooses an arrow or an on/off switch for each row, and wires long press
 * to OnLongClick, tap to OnClick and the switch to a power command. Listeners set from outside
 * receive the updated rooms and the pid of a tapped music device.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.prirolia.activities.lock.Lock_GuideActivity;
import com.prirolia.activities.lock.Lock_MainActivity;
import com.prirolia.activities.omnipotent.Omnipotent_ListActvity;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.road.RoadManyActivity;
import com.prirolia.activities.road.RoadSingleActivity;
import com.prirolia.activities.robot.Robot_SettingActivity;
import com.prirolia.activities.safe.Safe_MainActivity;
import com.prirolia.activities.timerplug.TimerPlug_MainActivity;
import com.prirolia.activities.tvlock.TVLockActivity;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.bean.Room;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD10_DelDevice;
import com.prirolia.protocol.cmd.client.CMD12_ModifyDevice;
import com.prirolia.protocol.cmd.client.CMD26_AddNormalDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.DevicePowerUtil;
import com.prirolia.util.DeviceStateUtil2;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页普通设备列表
 *
 */
public class DeviceListAdapter_v2 extends RecyclerView.Adapter<DeviceListAdapter_v2.ViewHolder> {

    /**
     * Used for inflating, strings, preferences and starting screens; OnClick casts it to Activity,
     * so it must be an Activity by the time a row is tapped.
     */
    private Context context;
    DeviceStateUtil2 deviceStateUtil2;
    /**
     * Holds every room; currentIndex chooses whose device list is shown, while
     * UpdataWithOneDevice2 walks all of them.
     */
    private List<Room> roomList;
    /**
     * 是否首次进入，用于开启页面引导
     */
    private boolean isFirstInto = true;
    /**
     * Index into roomList of the room whose devices are listed.
     */
    private int currentIndex;
    /**
     * When set by the constructor or setCurrentIndex this is the room's own list object, so
     * changing an entry in the room also changes what is shown.
     */
    private List<Device> list;
    /**
     * Called from OnClick with the pid when an online type 254 device is tapped, so it must be set
     * before that.
     */
    public UUidCallBackListener uUidCallBackListener;
    public CallBackListener callBackListener;
    /**
     * Receives the whole roomList after UpdataWithOneDevice2 replaces a device; it must be set
     * before that method finds a match.
     */
    public RoomListCallBackListenr roomListCallBackListenr;
    /**
     * Read and written only in the lock branch of OnClick, for the one-time guide flag.
     */
    SharedPreferences preferences;
    //用于单个设备刷新，需要传值的索引
    int int_Updata_postion = 0;


    /**
     * Rows come from roomlist.get(currentIndex), so currentIndex must be a valid index into
     * roomlist.
     */
    public DeviceListAdapter_v2(Context context, List<Device> list, List<Room> roomlist, int currentIndex) {
        this.context = context;
        this.roomList = roomlist;
        this.list = roomlist.get(currentIndex).getDeviceList();
        this.currentIndex = currentIndex;
        // One state helper serves every binding, while the icon and power helpers are built anew
        // at each use.
        deviceStateUtil2 = new DeviceStateUtil2(context);
    }


    /**
     * 初始化数据
     *
     * @param list
     */
    public void setList(List<Device> list) {
        // A null list becomes empty so counting and binding never meet null; no refresh is
        // triggered, so the caller must notify the adapter.
        this.list = list == null ? new ArrayList<Device>() : list;
    }


    @Override
    public int getItemCount() {
        // Zero when list is null, which only the constructor can leave behind if the room's device
        // list is null.
        return list == null ? 0 : list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // attachToRoot is false because RecyclerView attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_list_device, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // device and position are captured by the listeners set below, so each rebind replaces
        // them with listeners for the new row.
        final Device device = list.get(position);
        holder.tv_device_name.setText(device.getName());
        //状态
        DeviceStateBean deviceStateBean = deviceStateUtil2.state(device);
        // The status text and the switch position both come from the same DeviceStateBean.
        holder.tv_online.setText(deviceStateBean.getState());
        // Types in this list always show the arrow and never the switch, online or not, so a tap
        // opens a screen or runs the type's own action instead of toggling power.
        if (device.getType() == 7 || device.getType() == 8 || device.getType() == 14
                || device.getType() == 17 || device.getType() == 18 || device.getType() == 19
                || device.getType() == 24 || device.getType() == 21
                || device.getType() == 22 || device.getType() == 25 || device.getType() == 26
                || device.getType() == 9 || device.getType() == 254 || device.getType() == 255
                || device.getType() == 27 || device.getType() == 28 || device.getType() == 29
                || device.getType() == 31 || device.getType() == 32 || device.getType() == 33
                || device.getType() == 34 || device.getType() == 39) {
            holder.img_arrow.setVisibility(View.VISIBLE);
            holder.wiperSwitch.setVisibility(View.GONE);

        } else {
            // Every other type gets a switch only while online; an offline device shows the arrow.
            if (device.isOnline()) {
                if (device.getType() == 1 || device.getType() == 2 || device.getType() == 3) {
                    // Types 1 to 3 with more than one power entry get the arrow; one entry, or no
                    // power data, gives a single switch. For example, a type 2 device with 3
                    // entries shows the arrow and its tap opens RoadManyActivity.
                    if (device.getPower() != null && device.getPower().size() > 1) {
                        holder.img_arrow.setVisibility(View.VISIBLE);
                        holder.wiperSwitch.setVisibility(View.GONE);
                    } else {
                        holder.wiperSwitch.setVisibility(View.VISIBLE);
                        holder.img_arrow.setVisibility(View.GONE);
                        holder.wiperSwitch.setChecked(deviceStateBean.getPower());
                    }
                } else {
                    holder.wiperSwitch.setVisibility(View.VISIBLE);
                    holder.img_arrow.setVisibility(View.GONE);
                    holder.wiperSwitch.setChecked(deviceStateBean.getPower());
                }
            } else {
                holder.img_arrow.setVisibility(View.VISIBLE);
                holder.wiperSwitch.setVisibility(View.GONE);
            }
        }
        // The icon depends on the device and its online flag, which is passed separately.
        holder.iv_aircondition.setImageResource(new DeviceIconUtil(context).image(device, device.isOnline()));
        //长按
        holder.layout_back.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the tap listener does not also fire.
                OnLongClick(device, position);
                return true;
            }
        });
        //点击
        holder.layout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OnClick(device);
            }
        });
        holder.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {
            @Override
            public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
                // Flipping the switch sends a power command with the new state.
                new DevicePowerUtil(context).pwoer(device, CheckState);
            }
        });
    }

    //重命名时判断是否与已有设备名称重复
    private boolean Isrename(String Name) {
        // Returns true only when no device in the shown room has exactly this name, compared
        // case-sensitively. The device being renamed is in that list too, so keeping its current
        // name is refused.
        boolean bo = true;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().equals(Name)) {
                bo = false;
                break;
            }
        }
        return bo;
    }


    /**
     * Looks up each row's views once when the row is inflated, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout_back;//主背景
        TextView tv_device_name;//设备名称
        TextView tv_online;//设备状态
        ImageView iv_aircondition;//设备图标
        ImageView img_arrow;//箭头
        WiperSwitch wiperSwitch;//开关

        public ViewHolder(View itemView) {
            super(itemView);
            layout_back = (LinearLayout) itemView.findViewById(R.id.layout_back);
            tv_device_name = (TextView) itemView.findViewById(R.id.tv_device_name);
            tv_online = (TextView) itemView.findViewById(R.id.tv_online);
            iv_aircondition = (ImageView) itemView.findViewById(R.id.iv_aircondition);
            img_arrow = (ImageView) itemView.findViewById(R.id.img_arrow);
            wiperSwitch = (WiperSwitch) itemView.findViewById(R.id.wiperSwitch);
        }
    }


    /**
     * 设备点击
     *
     * @param device
     */
    public void OnClick(Device device) {
        // Chooses a screen by type and starts it with the id as extra "device_id". isGo marks
        // cases that are fully handled without a screen, and an intent left null also means
        // nothing starts.
        String device_id = device.getId();
        Intent intent = null;
        int type = device.getType();
        boolean isGo = false;
        switch (type) {
            case 4:
                intent = new Intent(context, Light_CActivity.class);
                break;
            case 13:
                intent = new Intent(context, Light_CWActivity.class);
                break;
            case 5://空调
            case 10://空调
                intent = new Intent(context, Air_MainActivity.class);
                break;
            case 6:
                intent = new Intent(context, Light_RGB_CWActivity.class);
                break;
            case 11:
            case 12:
                intent = new Intent(context, Light_RGB_CWActivity.class);
                break;
            case 1:
            case 2:
            case 3://单路、多路开关
                // One power entry opens the single-channel screen; any other count, including
                // zero, opens the multi-channel one.
                if (device.getPower() != null) {
                    if (device.getPower().size() == 1) {
                        intent = new Intent(context, RoadSingleActivity.class);
                    } else {
                        intent = new Intent(context, RoadManyActivity.class);
                    }
                }
                break;
            case 15:
                intent = new Intent(context, Light_RGBActivity.class);
                break;
            case 16://窗帘
            case 30:
                intent = new Intent(context, Curtain_Activity.class);
                break;
            case 21:
            case 22:
            case 26://安防
                intent = new Intent(context, Safe_MainActivity.class);
                break;
            case 7://电视锁
                intent = new Intent(context, TVLockActivity.class);
                break;
            case 25://锁
                // Lock serials come from memory first, then from the database when the cached list
                // is null or empty; with none found the tap does nothing.
                List<DeviceSN> list = GlobalData.SN.get(device_id);
                if (list == null || list.size() == 0) {
                    list = DBHelper.getInstance(context).getLockSN(device_id);
                }
                if (list.size() != 0) {
                    preferences = context.getSharedPreferences(GlobalData.path_name, context.MODE_PRIVATE);
                    // The key is the same for every lock and is cleared with commit at once, so
                    // the guide shows only on the first lock tap, after which the main lock screen
                    // opens.
                    isFirstInto = preferences.getBoolean("isFirstIntoStartGuide", true);
                    if (isFirstInto) {
                        intent = new Intent(context, Lock_GuideActivity.class);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.putBoolean("isFirstIntoStartGuide", false);
                        editor.commit();
                    } else {
                        intent = new Intent(context, Lock_MainActivity.class);
                    }
                    // Only the first serial is passed, without its first three characters.
                    intent.putExtra("sn", list.get(0).getSn().substring(3));
                } else {
                    return;
                }
                break;
            case 9:
            case 24:
                intent = new Intent(context, Device_MsgActivity.class);
                break;
            case 255://摄像头
                intent = new Intent(context, Camera_VideoActivity_v2.class);
                intent.putExtra("name", device.getName());
                break;
            case 23:
                intent = new Intent(context, Heater_MainActivity.class);
                break;
            case 28:
                intent = new Intent(context, Airer_MainActivity.class);
                break;
            case 32:
                intent = new Intent(context, Omnipotent_ListActvity.class);
                break;
            case 31:
                intent = new Intent(context, Robot_SettingActivity.class);
                break;
            case 35:
                intent = new Intent(context, TimerPlug_MainActivity.class);
                break;
            case 20://中央空调
                intent = new Intent(context, Air_CentralMainActivity.class);
                break;
            case 254:
                // Type 254 starts no screen here: an online device becomes the current music
                // device and its pid goes to uUidCallBackListener, while an offline one only gets
                // a toast.
                if (device.isOnline()) {
                    GlobalData.setMusic_id(device.getId());
                    uUidCallBackListener.CallBack(device.getPid());
                } else {
                    Util.showToast(context, context.getResources().getString(R.string.tip43));
                }
                isGo = true;
                break;
            case 8:
                // Ids whose first seven characters equal this prefix open the voice help screen;
                // other type 8 ids open the message screen.
                if (!device.getId().substring(0, 7).equals("085553F")){
                    intent = new Intent(context, Device_MsgActivity.class);
                }else {
                    intent = new Intent(context, Elizabeth_HelpActivity.class);
                }
                break;
            case 39://浴霸
                intent = new Intent(context,Bathheater_MainActivity.class);
                break;
            default:
                // Types not listed show a toast and start nothing.
                isGo = true;
                Util.showToast(context, context.getResources().getString(R.string.the_device_act_design));
                break;
        }
        // Types 1 to 3 without power data have no screen to open.
        if (!isGo && intent != null) {
            intent.putExtra("device_id", device_id);
            ((Activity) context).startActivity(intent);
        }
    }

    /**
     * 设备长按
     *
     * @param device
     */
    public void OnLongClick(final Device device, final int position) {
        // The order of these three labels must match cases 0, 1 and 2 in the callback below.
        ArrayList<String> array_list = new ArrayList<String>();
        array_list.add(context.getResources().getString(R.string.add_common_device));
        array_list.add(context.getResources().getString(R.string.modify_device_name));
        array_list.add(context.getResources().getString(R.string.del_device));
        DialogWithCheckType_List dialog_check_type = new DialogWithCheckType_List(context, array_list, new DialogWithCheckType_List.CallBackListener() {
            @Override
            public void callback(int num) {
                switch (num) {
                    case 0:
                        //添加到常用设备
                        CMD26_AddNormalDevice cmd26 = new CMD26_AddNormalDevice();
                        NormalDevice normalDevice = new NormalDevice();
                        normalDevice.setDevid(device.getId());
                        // The order is the current count of common devices, so with 4 already
                        // listed the new entry gets order 4.
                        normalDevice.setOrder(GlobalData.normalList.size());
                        cmd26.setInfo(normalDevice);
                        PublicCmdHelper.getInstance().sendCmd(cmd26);
                        break;
                    case 1:
                        //修改设备名称
                        DialogWithChangeName dialog_rename = new DialogWithChangeName(context, context.getResources().getString(R.string.modity_name), device.getName(), new DialogWithChangeName.CallBackListener_() {
                            @Override
                            public void callback(String content) {
                                // A null or empty name gets one toast and a name already in the
                                // room gets another; only a new unique name is set and sent.
                                if (null != content && (content.length() != 0)) {
                                    if (Isrename(content)) {
                                        // The local device object is renamed before the command is
                                        // sent.
                                        device.setName(content);
                                        CMD12_ModifyDevice cmd12 = new CMD12_ModifyDevice(device);
                                        PublicCmdHelper.getInstance().sendCmd(cmd12);
                                    } else {
                                        Util.showToast(context, context.getResources().getString(R.string.cannot_rename_equipment_please_modify));
                                    }
                                } else {
                                    Util.showToast(context, context.getResources().getString(R.string.device_name_cannot_be_empty));
                                }
                            }
                        });
                        dialog_rename.show();
                        break;
                    case 2:
                        //删除设备
                        DialogWithOkAndCancel dialog_del = new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context.getResources().getString(R.string.is_del), context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.str_ok), new DialogWithOkAndCancel.UpDataListener() {
                            @Override
                            public void Callback() {
                                // The progress dialog is posted to the main thread, while the
                                // delete command goes out at once on the calling thread; nothing
                                // is removed from the list here.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Util.showProgressDialog(context, "");
                                    }
                                });
                                CMD10_DelDevice cmd10 = new CMD10_DelDevice(device.getId());
                                PublicCmdHelper.getInstance().sendCmd(cmd10);
                            }
                        });
                        dialog_del.show();
                        break;
                }
            }
        });
        dialog_check_type.show();
    }


    public List<Device> getList() {
        return list;
    }

    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCallBackListener(CallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void setRoomListCallBackListenr(RoomListCallBackListenr roomListCallBackListenr) {
        this.roomListCallBackListenr = roomListCallBackListenr;
    }

    public void setuUidCallBackListener(UUidCallBackListener uUidCallBackListener) {
        this.uUidCallBackListener = uUidCallBackListener;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        // Switching rooms takes that room's list, turning a null list into an empty one, then
        // redraws every row; currentIndex must be valid for roomList.
        list = roomList.get(currentIndex).getDeviceList();
        if (list == null) {
            list = new ArrayList<Device>();
        }
        notifyDataSetChanged();
    }


    /**
     * 刷新指定数据 V2
     *
     * @param device
     */
    public void UpdataWithOneDevice2(Device device) {
        // Devices that are null or have no id are ignored.
        if (device == null || device.getId() == null) {
            return;
        }
        List<Room> room_List = roomList;
        // Rooms and their devices are walked in order and the first id match ends the search, so
        // only the first copy of a repeated id is updated.
        for (int i = 0; i < room_List.size(); i++) {
            List<Device> device_List = room_List.get(i).getDeviceList();
            for (int_Updata_postion = 0; int_Updata_postion < device_List.size(); int_Updata_postion++) {
                if (device.getId().equals(device_List.get(int_Updata_postion).getId())) {
                    System.out.println("找到了");
                    // The incoming object takes the name, group, network info, place and firmware
                    // from the stored copy, so those keep their local values and its other fields
                    // come from the new data.
                    device.setName(device_List.get(int_Updata_postion).getName());
                    device.setGroupid(device_List.get(int_Updata_postion).getGroupid());
                    device.setNetinfo(device_List.get(int_Updata_postion).getNetinfo());
                    device.setPlace(device_List.get(int_Updata_postion).getPlace());
                    device.setFirmver(device_List.get(int_Updata_postion).getFirmver());
                    // Removing and then inserting at the same index keeps the row in place, e.g. a
                    // match at index 2 stays at index 2.
                    roomList.get(i).getDeviceList().remove(int_Updata_postion);
                    roomList.get(i).getDeviceList().add(int_Updata_postion, device);
                    //返回最新的数据源
                    roomListCallBackListenr.CallBack(roomList);
                    //如果两者相等，说明是正在显示的房间，需要去刷新
                    if (getCurrentIndex() == i) {
                        // list is pointed at the room's list and only the changed row is redrawn;
                        // a match in another room redraws nothing.
                        setList(roomList.get(i).getDeviceList());
                         // The row's index is kept for the runnable, which runs one millisecond later.
                         final int changed = int_Updata_postion;
                         new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                             @Override
                             public void run() {
                                 System.out.println("要刷新了");
                                 notifyItemChanged(changed);
                             }
                         },1);
                    }
                    return;
                }
            }
        }
    }

    public interface CallBackListener {
        void CallBack(Device device);
    }

    /**
     * Receives the full room list after a device has been replaced.
     */
    public interface RoomListCallBackListenr {
        void CallBack(List<Room> list);
    }

    /**
     * Receives the pid of an online type 254 device that was tapped.
     */
    public interface UUidCallBackListener {
        void CallBack(String pid);
    }
}
