/*
 * Backs a single-choice ListView of room names. isChoose holds one selected flag per row, and
 * tapping a row sets its flag, clears all others and redraws. The row count comes from the
 * isChoose array, while names come from roomNameList at the same index, so both need the same
 * length. getList returns the same array the adapter edits, which lets the caller read the current
 * choice.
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

import java.util.List;

public class RoomChooseAdapter extends BaseAdapter{

    private Context context;

    private List<String> roomNameList ;

    private boolean[] isChoose;

    /**
     * Sets neither list. setList can supply isChoose later, but roomNameList is only set by the
     * other constructor, and getView reads it for every row.
     */
    public RoomChooseAdapter(Context context) {
        super();
        this.context = context;
    }

    public RoomChooseAdapter(Context context, List<String> roomNameList, boolean[] isChoose) {
        this.context = context;
        this.roomNameList = roomNameList;
        this.isChoose = isChoose;
    }

    public void setList(boolean[] isChoose){
        this.isChoose = isChoose;
        notifyDataSetChanged();
    }

    /**
     * Rows report as disabled so the ListView's own item click and selection do not fire. Choosing
     * is handled by the click listener that getView puts on each row layout.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public boolean[] getList(){
        return this.isChoose;
    }

    @Override
    public int getCount() {
        return isChoose.length;
    }

    /**
     * Returns the boxed selected flag at that index, not the room name.
     */
    @Override
    public Object getItem(int position) {
        return isChoose[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder = null;
        if (convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.device_control_center_dialog_item,null);
            holder = new ViewHolder();
            holder.rel_device_control_center_item = (RelativeLayout) convertView.findViewById(R.id.rel_device_control_center_item);
            holder.tv_device_control_center_roomName = (TextView) convertView.findViewById(R.id.tv_device_control_center_roomName);
            holder.tv_device_control_center_name = (TextView) convertView.findViewById(R.id.tv_device_control_center_name);
            holder.iv_device_control_center_isChoosed = (ImageView) convertView.findViewById(R.id.iv_device_control_center_ischoosed);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The background and the hidden room-name text are reset on every bind because the row may
        // be a recycled view.
        holder.rel_device_control_center_item.setBackgroundResource(R.color.color_white);
        holder.tv_device_control_center_roomName.setVisibility(View.GONE);
        holder.tv_device_control_center_name.setText(roomNameList.get(position));

        if (isChoose[position]){
            holder.iv_device_control_center_isChoosed.setSelected(true);
        }else{
            holder.iv_device_control_center_isChoosed.setSelected(false);
        }

        holder.rel_device_control_center_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The array is edited in place. With three rooms and a tap on row 1, it becomes
                // false, true, false, and the array handed to the constructor or setList shows the
                // same choice.
                for (int i = 0;i<isChoose.length;i++){
                    if (i == position){
                        isChoose[i] = true;

                    }else {
                        isChoose[i] = false;
                    }
                }
                // Passing the same array back only triggers notifyDataSetChanged, so every row
                // redraws its check image.
                setList(isChoose);
            }
        });

        return convertView;
    }

    private class ViewHolder{
        RelativeLayout rel_device_control_center_item;
        TextView tv_device_control_center_roomName;//房间名
        TextView tv_device_control_center_name;
        ImageView iv_device_control_center_isChoosed;//根据getView点击的时候改变这个图片的选中状态
    }
}
