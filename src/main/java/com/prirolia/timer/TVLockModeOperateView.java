/*
 * Shows a two-button lock choice for a timer and reports it as a boolean to tvLockModeListener.
 * btn_1 stands for lock_arr false and btn_2 for true; show() sets the starting choice from the
 * stored device or defaults to btn_1, and each click selects one button and reports again.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.Device;

public class TVLockModeOperateView implements View.OnClickListener {

	LinearLayout layout_root;
	View view;
	Context context;
	Button btn_1, btn_2;
	Boolean isNew;
	TimerInfo timerInfo;
	boolean lock_arr;
	Device device;
	public TVLockModeListener tvLockModeListener;

	public TVLockModeOperateView(Context context, LinearLayout layout_root,
			Boolean isNew, TimerInfo timerInfo,
			TVLockModeListener tvLockModeListener) {
		super();
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.tvLockModeListener = tvLockModeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_tvlock_mode, null);
		btn_1 = (Button) view.findViewById(R.id.btn_1);
		btn_2 = (Button) view.findViewById(R.id.btn_2);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		layout_root.addView(view);
		// When editing, the state comes from the Power at index 1 of the device list, so that list
		// needs at least two entries; a null device returns before any report and leaves both
		// buttons unselected.
		if (!isNew) {
			device = timerInfo.getCtrlinfo();
			if(device == null){
				return;
			}
			Power power = device.getPower().get(1);
			if(power.isOn()){
				btn_2.setSelected(true);
				btn_1.setSelected(false);
				lock_arr = true;
			}else{
				btn_2.setSelected(false);
				btn_1.setSelected(true);
				lock_arr = false;
			}
		} else {
			btn_2.setSelected(false);
			btn_1.setSelected(true);
			lock_arr = false;
		}
		tvLockModeListener.CallBack(lock_arr);
	}

	/**
	 * Clicks only select and never clear, so exactly one button is selected after any click.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_1:
			btn_2.setSelected(false);
			btn_1.setSelected(true);
			lock_arr = false;
			tvLockModeListener.CallBack(lock_arr);
			break;
			
		case R.id.btn_2:
			btn_2.setSelected(true);
			btn_1.setSelected(false);
			lock_arr = true;
			tvLockModeListener.CallBack(lock_arr);
			break;

		default:
			break;
		}
	}

	public void setTvLockModeListener(TVLockModeListener tvLockModeListener) {
		this.tvLockModeListener = tvLockModeListener;
	}

	public interface TVLockModeListener {
		public void CallBack(boolean lock);
	}

}
