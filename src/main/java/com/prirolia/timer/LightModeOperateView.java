/*
 * Shows a two-button light mode picker inside a layout and reports the selection as a two-element
 * boolean array, with index 0 for the rgb button and index 1 for the cw button. Clicking an
 * unselected button selects it and clears the other, and clicking a selected one clears it, so
 * each click leaves at most one selected. show must run before any click. When editing, it selects
 * buttons from the device's power list before the first callback.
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

/**
 * 灯光模式 
 */
public class LightModeOperateView implements View.OnClickListener {

	View view;
	Button btn_1, btn_2;
	Device device;
	boolean light_arr[] = { false, false };
	/**
	 * rgb and cw are inverted: true means the button is not selected, so the next click selects
	 * it.
	 */
	boolean rgb = true; 
	boolean cw = true;
	Context context;
	LinearLayout layout_root;
	Boolean isNew;
	TimerInfo timerInfo;
	public LightModeListener lightModeListener;

	public LightModeOperateView(Context context, LinearLayout layout_root, Boolean isNew, TimerInfo timerInfo, LightModeListener lightModeListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.lightModeListener = lightModeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_light_mode, null);
		btn_1 = (Button) view.findViewById(R.id.btn_rgb);
		btn_2 = (Button) view.findViewById(R.id.btn_cw);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		layout_root.addView(view);

		if (!isNew) { // 修改
			device = timerInfo.getCtrlinfo();
			// A null ctrlinfo returns before the callback.
			if (device == null) {
				return;
			}
			// Power entry 0 selects cw and entry 1 selects rgb. If both are on, both start
			// selected.
			if (device.getPower().get(0).isOn()) {
				btn_2.setSelected(true);
				light_arr[1] = true;
				cw = false;
			} 
			if (device.getPower().get(1).isOn()) {
				btn_1.setSelected(true);
				light_arr[0] = true;
				rgb = false;
			} 
		}
		lightModeListener.CallBack(light_arr); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_rgb:
			if (rgb) {
				rgb = false;
				btn_1.setSelected(true);
				light_arr[0] = true;
				if (!cw) {
					cw = true;
					btn_2.setSelected(false);
					light_arr[1] = false;
				}
			} else {
				rgb = true;
				btn_1.setSelected(false);
				light_arr[0] = false;				
			}
			lightModeListener.CallBack(light_arr); 
			break;
		case R.id.btn_cw:
			if (cw) {
				cw = false;
				btn_2.setSelected(true);
				light_arr[1] = true;
				if (!rgb) {
					rgb = true;
					btn_1.setSelected(false);
					light_arr[0] = false;
					
				}
			} else {
				cw = true;
				btn_2.setSelected(false);
				light_arr[1] = false;
			}  
			lightModeListener.CallBack(light_arr); 
			break;  
		default:
			break;
		}
	}

	public LightModeListener getLightModeListener() {
		return lightModeListener;
	}

	public void setLightModeListener(LightModeListener lightModeListener) {
		this.lightModeListener = lightModeListener;
	}

	/**
	 * 修改页面传出
	 */
	public interface LightModeListener {
		public void CallBack(boolean light_arr[]);
	}

}
