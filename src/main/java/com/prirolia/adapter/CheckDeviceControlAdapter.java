/*
 * Lists devices in a RecyclerView, each row showing the device's name and the name of its room,
 * which is looked up in GlobalData.roomInfoMap by group id. A tap hands the tapped Device to the
 * registered listener and does nothing more. The choice is not tracked, so any follow-up, such as
 * closing the dialog, belongs to the listener.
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
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * Rows of the "choose a gateway" dialog: the device's room and name; a tap hands the device to the
 * listener.
 */
public class CheckDeviceControlAdapter extends RecyclerView.Adapter<CheckDeviceControlAdapter.ViewHolder> {

	private Context context;
	private List<Device> datas;
	/**
	 * Optional; taps are ignored while no listener is set.
	 */
	private CallBackListener callBackListener;

	public CheckDeviceControlAdapter(Context context, List<Device> datas) {
		this.context = context;
		this.datas = datas;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	@Override
	public int getItemCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Shares its row layout with CheckRoomAdapter and CheckMultiplexAdapter, hence the unused
		// views hidden during binding.
		return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.device_control_center_dialog_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		// Final so the click handler hands over the device bound to this row, not one bound later.
		final Device device = datas.get(position);
		// The room comes from the device's group; a device in no known group shows no room.
		GroupInfo group = device.getGroupid() == null ? null : GlobalData.roomInfoMap.get(device.getGroupid());
		holder.tv_roomName.setText(group == null ? "" : group.getName());
		holder.tv_name.setText(device.getName());
		// The check mark is hidden because a tap picks the device at once and there is no chosen
		// state to show.
		holder.iv_choose.setVisibility(View.GONE);
		holder.layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (callBackListener != null) {
					callBackListener.CallBack(device);
				}
			}
		});
	}

	/**
	 * Looks the row's views up once per holder instead of on every bind.
	 */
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

	public interface CallBackListener {
		void CallBack(Device data);
	}
}
