/*
 * Shows one row per channel of a multi-way switch, labelled by Util.TextWay from the channel's
 * way, with the check icon selected where the caller's isChoose flag is set. A tap rewrites that
 * array so only the tapped row is chosen, redraws, and then reports the position, so the caller's
 * array already holds the new choice when the callback runs.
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
import com.prirolia.protocol.object.Power;
import com.prirolia.util.Util;

import java.util.List;

/**
 * Rows of the "choose a channel" dialog: one row per channel of a multi-way switch. A tap marks
 * that row alone in isChoose (the caller's array) and reports its position.
 */
public class CheckMultiplexAdapter extends BaseAdapter {

	private Context context;
	private List<Power> datas;
	/**
	 * Owned by the caller and parallel to datas by index; the adapter writes to it directly.
	 */
	private boolean[] isChoose;
	private CallBackListener callBackListener;

	public CheckMultiplexAdapter(Context context, List<Power> datas, boolean[] isChoose) {
		this.context = context;
		this.datas = datas;
		this.isChoose = isChoose;
	}

	public void setCallBackListener(CallBackListener callBackListener) {
		this.callBackListener = callBackListener;
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.device_control_center_dialog_item, parent, false);
		}
		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rel_device_control_center_item);
		TextView tv_roomName = (TextView) convertView.findViewById(R.id.tv_device_control_center_roomName);
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_device_control_center_name);
		ImageView iv_choose = (ImageView) convertView.findViewById(R.id.iv_device_control_center_ischoosed);
		// Every channel belongs to the same device, so the room label is hidden.
		tv_roomName.setVisibility(View.GONE);
		tv_name.setText(Util.TextWay(context, datas.get(position).getWay()));
		// The mark uses the icon's selected state rather than its visibility, so the layout's
		// drawable decides how chosen and unchosen rows look.
		iv_choose.setSelected(isChoose[position]);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for (int i = 0; i < isChoose.length; i++) {
					// Tapping channel 2 of three leaves the flags as false, false, true.
					isChoose[i] = i == position;
				}
				// Redraws before the callback, so the new mark is already requested when the
				// caller reacts.
				notifyDataSetChanged();
				if (callBackListener != null) {
					callBackListener.CallBack(position);
				}
			}
		});
		return convertView;
	}

	public interface CallBackListener {
		void CallBack(int position);
	}
}
