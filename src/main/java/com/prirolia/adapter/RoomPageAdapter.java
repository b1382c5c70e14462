/*
 * Supplies one ViewPager page per Room through RecyclingPagerAdapter. Each page shows the room's
 * name, its bitmap or fallback drawable, and modify and add-device buttons. The adapter itself is
 * the click listener for every page and routes clicks by view id to a single ButtonClickListener.
 * Because of this, callbacks carry no page position, and the caller has to track the current page.
 * getItemPosition returns POSITION_NONE, so setRoomList followed by notifyDataSetChanged rebuilds
 * every page.
 */
package com.prirolia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.Room;
import com.prirolia.util.RecyclingPagerAdapter;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class RoomPageAdapter extends RecyclingPagerAdapter implements View.OnClickListener{


    List<View> viewList = new ArrayList<>();

    List<Room> roomList;

    Context context;
    public ButtonClickListener buttonClickListener;

    public RoomPageAdapter(List<Room> roomList, Context context) {
        this.roomList = roomList;
        this.context = context;
    }


    @Override
    public int getCount() {
        return roomList == null ? 0 : roomList.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {


        Room room = roomList.get(position);
        final ViewHolder holder;
        View rView = view;
        if (rView == null) {
            rView = LayoutInflater.from(context).inflate(R.layout.view_room, null);
            holder = new ViewHolder(rView);
            rView.setTag(holder);
        } else {
            holder = (ViewHolder) rView.getTag();
        }
        holder.tv_room.setText(room.getRoomName());
        if (room.getRoomBitmap() == null) {
            // With no bitmap, the room's resource id is shown. A bitmap takes priority and also
            // gets 2 dp of padding on the left and right.
            holder.iv_room.setImageResource(room.getResId());
        } else {
            holder.iv_room.setImageBitmap(room.getRoomBitmap());
            holder.iv_room.setPadding(Utils.dp2px(context, 2), 0, Utils.dp2px(context, 2), 0);
        }
        // The last page hides both buttons with INVISIBLE, so they keep their space in the layout.
        // With three rooms, position 2 is that page.
        if (position == roomList.size() - 1) {
            holder.btn_add_device.setVisibility(View.INVISIBLE);
            holder.btn_modify.setVisibility(View.INVISIBLE);
        } else {
            holder.btn_add_device.setVisibility(View.VISIBLE);
            holder.btn_modify.setVisibility(View.VISIBLE);
            // The same adapter instance is the listener for every page's buttons, so only the view
            // id tells the clicks apart.
            holder.btn_add_device.setOnClickListener(this);
            holder.btn_modify.setOnClickListener(this);
        }
        holder.iv_room.setOnClickListener(this);


        return rView;
    }


    @Override
    public void onClick(View v) {

        // iv_room1 is the image id that ViewHolder looks up. Ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.iv_room1:
                buttonClickListener.dwClickImg();
                break;
            case R.id.btn_modify:
                buttonClickListener.dwClickModify();
                break;
            case R.id.btn_add_device:
                buttonClickListener.dwClickAdd();
                break;
            default:
                break;
        }
    }

    public void setRoomList(List<Room> roomList) {
        this.roomList = roomList;
        notifyDataSetChanged();
    }

    public void setItemClickEvent(ButtonClickListener itemClickEvent) {
        buttonClickListener = itemClickEvent;
    }


    /**
     * POSITION_NONE marks every existing page as changed, so each notifyDataSetChanged recreates
     * all pages instead of keeping them by position.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private class ViewHolder {
        Button btn_modify, btn_add_device;
        TextView tv_room;

        ImageView iv_room;

        ViewHolder(View view) {
            btn_modify = (Button) view.findViewById(R.id.btn_modify);
            btn_add_device = (Button) view.findViewById(R.id.btn_add_device);
            tv_room = (TextView) view.findViewById(R.id.tv_room_name);
            iv_room = (ImageView) view.findViewById(R.id.iv_room1);
        }
    }


    /**
     * None of these callbacks receives a page index or a Room.
     */
    public interface ButtonClickListener {
        void dwClickAdd();

        void dwClickModify();

        void dwClickImg();
    }
}
