/*
 * Backs a single-choice device list in which the selection lives in the isChoose array, indexed
 * the same way as centerControlList. The row count comes from the array, so the device list must
 * be at least as long. Each row shows a room name from GlobalData.roomInfoMap, or the device's own
 * name when it has no group, next to the device name and a selected marker. Tapping a row marks
 * only that index as chosen and redraws the list, and the caller reads the result through getList.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;

import java.util.HashMap;
import java.util.List;

/**
 * 设备控制-中控规则-选择设备list适配器
 */
public class DeviceControlAdapter extends BaseAdapter {
    private List<Device> centerControlList;// 中控规则中包含的设备信息集合
    /**
     * Taken from GlobalData once at construction and used for every group lookup.
     */
    private HashMap<String, GroupInfo> roomInfo; // 房间信息集合
    private Context context;
    /**
     * One flag per row; exactly one is true after a row has been tapped.
     */
    private boolean[] isChoose;

    public DeviceControlAdapter(Context context, List<Device> centerControlList, boolean[] isChoose) {
        this.context = context;
        this.centerControlList = centerControlList;
        this.isChoose = isChoose;
        this.roomInfo = GlobalData.roomInfoMap;
    }

    public void setList(boolean[] isChoose) {
        // Redraws the list after the swap; the tap handler also passes the same array back through
        // here to refresh.
        this.isChoose = isChoose;
        notifyDataSetChanged();
    }

    public boolean[] getList() {
        // Returns the live array, so the caller sees taps made after this call.
        return this.isChoose;
    }

    @Override
    public int getCount() {
        return this.isChoose.length;
    }

    @Override
    public Object getItem(int position) {
        return this.isChoose[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disables the ListView's own item clicks; selection is handled by the click listener on
        // each row's layout instead.
        return false;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        String roomName = "";
        // Views are inflated once and then reused, with their children cached in a ViewHolder kept
        // as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.device_control_center_dialog_item, null);
            viewHolder = new ViewHolder();
            viewHolder.rel_device_control_center_item = (RelativeLayout) convertView.findViewById(R.id.rel_device_control_center_item);
            viewHolder.tv_device_control_center_roomName = (TextView) convertView.findViewById(R.id.tv_device_control_center_roomName);// 房间名称
            viewHolder.tv_device_control_center_name = (TextView) convertView.findViewById(R.id.tv_device_control_center_name);// 设备名称
            viewHolder.iv_device_control_center_isChoosed = (ImageView) convertView.findViewById(R.id.iv_device_control_center_ischoosed);// 设备被选中的状态
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.rel_device_control_center_item.setBackgroundResource(R.color.text_color_white);// 显示背景色
        Device device = centerControlList.get(position);
        if (device.getGroupid() != null) {
            // A device with a group id shows that group's name from the room map; without one its
            // own name fills both text fields.
            roomName = roomInfo.get(device.getGroupid()).getName();// 房间
        } else {
            roomName = device.getName();// 房间
        }
        viewHolder.tv_device_control_center_roomName.setText(roomName);
        viewHolder.tv_device_control_center_name.setText(device.getName());
        // 设备控制中的选中效果
        if (isChoose[position]) {
            viewHolder.iv_device_control_center_isChoosed.setSelected(true);
        } else {
            viewHolder.iv_device_control_center_isChoosed.setSelected(false);
        }
        // 列表设备点击监听事件
        viewHolder.rel_device_control_center_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears every other flag; with four rows, tapping index 2 leaves [false, false,
                // true, false].
                for (int i = 0; i < isChoose.length; i++) {
                    if (i == position) {
                        isChoose[i] = true;
                    } else {
                        isChoose[i] = false;
                    }
                }
                setList(isChoose);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        /**
         * Its click listener is replaced on each getView call so it uses the current position.
         */
        private RelativeLayout rel_device_control_center_item;// 每项菜单的背景 选中之后的颜色
        private TextView tv_device_control_center_roomName;// 房间名称
        private TextView tv_device_control_center_name;// 设备名称
        private ImageView iv_device_control_center_isChoosed;// 选中的图片显示
    }
}
