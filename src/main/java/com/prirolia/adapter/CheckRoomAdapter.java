/*
 * Lists rooms in a RecyclerView, one room name per row, and hands the tapped Room to the
 * registered listener. No choice is stored, so what follows a tap is up to the listener. The row
 * layout is the one shared with the device and channel pickers, with their extra label and check
 * mark hidden.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.Room;

import java.util.List;

/**
 * Rows of the "choose a room" dialog: one room name per row; a tap hands the room to the listener.
 */
public class CheckRoomAdapter extends RecyclerView.Adapter<CheckRoomAdapter.ViewHolder> {

	private Context context;
	private List<Room> datas;
	/**
	 * Optional; a tap does nothing while it is unset.
	 */
	private CheckRoomListener checkRoomListener;

	public CheckRoomAdapter(Context context, List<Room> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setCheckRoomListener(CheckRoomListener checkRoomListener) {
		this.checkRoomListener = checkRoomListener;
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Reuses the device-picker row layout, so binding has to hide the parts a room does not
		// use.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.device_control_center_dialog_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final Room room = datas.get(position);
		// The secondary label shows a device's room elsewhere and has no meaning for a room row.
		holder.tv_roomName.setVisibility(View.GONE);
		holder.tv_name.setText(room.getRoomName());
		// No chosen state is kept, so the check mark is never shown.
		holder.iv_choose.setVisibility(View.GONE);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkRoomListener != null) {
					// Hands over the Room bound to this row, captured as final when it was bound.
					checkRoomListener.CallBack(room);
				}
			}
		});
	}

	public class ViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout layout;
		TextView tv_roomName;
		TextView tv_name;
		ImageView iv_choose;

		public ViewHolder(View itemView) {
			super(itemView);
			layout = (RelativeLayout) itemView.findViewById(R.id.rel_device_control_center_item);
			tv_roomName = (TextView) itemView.findViewById(R.id.tv_device_control_center_roomName);
			tv_name = (TextView) itemView.findViewById(R.id.tv_device_control_center_name);
			iv_choose = (ImageView) itemView.findViewById(R.id.iv_device_control_center_ischoosed);
		}
	}

	public interface CheckRoomListener {
		void CallBack(Room data);
	}
}
