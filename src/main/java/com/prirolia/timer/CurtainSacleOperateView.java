/*
 * Shows a curtain position panel whose down and up arrows step a level from 0 to 10, shows the
 * level as a percentage, and passes the matching two-character device code to the listener.
 * CallBackData is the one place that turns a level into both the label it returns and the code
 * stored in str_instructions, which keeps label and code paired. show starts at level 5 and, when
 * editing, sets the level from the stored device data before the first callback. Clicks step the
 * level within its bounds and call back after each change.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * 窗帘百分比
 */

public class CurtainSacleOperateView implements View.OnClickListener {
	View view;
	Device device;
	TextView txt_scale;
	ImageView img_drop, img_rise;
	int int_instructions = 5;
	/**
	 * The first CallBackData call in show replaces this with 05 before any callback reads it.
	 */
	String str_instructions = "50";

	Context context;
	LinearLayout layout_root;
	boolean isNew;
	TimerInfo timerInfo;

	public CurtainSacleListener curtainSacleListener;

	public CurtainSacleOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, CurtainSacleListener curtainSacleListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.curtainSacleListener = curtainSacleListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_curtain_sacle, null);
		txt_scale = (TextView) view.findViewById(R.id.txt_scale);
		img_drop = (ImageView) view.findViewById(R.id.img_drop);
		img_rise = (ImageView) view.findViewById(R.id.img_rise);
		img_drop.setOnClickListener(this);
		img_rise.setOnClickListener(this);
		layout_root.addView(view);
		txt_scale.setText(CallBackData(int_instructions));

		if (timerInfo != null) {
			device = timerInfo.getCtrlinfo();
			if (device != null) {
				if (!isNew) {
					TranDevice tranDevice = (TranDevice) device;
					// Data shorter than 14 characters returns early, leaving level 5 and skipping
					// the callback.
					if (tranDevice.getDevdata().length() < 14) {
						return;
					}

					// 8080 sets level 10, 4040 sets level 0, and 0101 reads an exact level from
					// the next byte; any other value keeps level 5.
					if (tranDevice.getDevdata().substring(8, 12).equals("8080")) {
						int_instructions = 10;
					} else if (tranDevice.getDevdata().substring(8, 12).equals("4040")) {
						int_instructions = 0;
					} else if (tranDevice.getDevdata().substring(8, 12).equals("0101")) {
						// Level is 10 minus the byte, and "0B" is level 0: "03" parses to 3, giving level 7 and "70%".
						int scale = Integer.parseInt(tranDevice.getDevdata().substring(12, 14), 16);
						int_instructions = scale == 0x0B ? 0 : 10 - (scale);
					}
					txt_scale.setText(CallBackData(int_instructions));
				}
				curtainSacleListener.CallBack(str_instructions);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_drop:
			// At level 0 going down, or level 10 going up, the click does nothing and no callback
			// is sent.
			if (int_instructions > 0) {
				int_instructions -= 1;
				txt_scale.setText(CallBackData(int_instructions));
				curtainSacleListener.CallBack(str_instructions);
			}
			break;
		case R.id.img_rise:
			if (int_instructions < 10) {
				int_instructions += 1;
				txt_scale.setText(CallBackData(int_instructions));
				curtainSacleListener.CallBack(str_instructions);
			}
			break;
		default:
			break;
		}
	}

	public CurtainSacleListener getCurtainSacleListener() {
		return curtainSacleListener;
	}

	public void setCurtainSacleListener(CurtainSacleListener curtainSacleListener) {
		this.curtainSacleListener = curtainSacleListener;
	}

	/**
	 * Level n from 1 to 10 maps to code 10 minus n in two hex digits and to label n times 10,
	 * while level 0 uses code 0B. For example, level 1 gives 09 and 10%.
	 */
	public String CallBackData(int instructions) {
		String data = null;
		String int_text = null;
		switch (instructions) {
		case 0:
			data = "0B";
			int_text = "0";
			break;
		case 1:
			data = "09";
			int_text = "10";
			break;
		case 2:
			data = "08";
			int_text = "20";
			break;
		case 3:
			data = "07";
			int_text = "30";
			break;
		case 4:
			data = "06";
			int_text = "40";
			break;
		case 5:
			data = "05";
			int_text = "50";
			break;
		case 6:
			data = "04";
			int_text = "60";
			break;
		case 7:
			data = "03";
			int_text = "70";
			break;
		case 8:
			data = "02";
			int_text = "80";
			break;
		case 9:
			data = "01";
			int_text = "90";
			break;
		case 10:
			data = "00";
			int_text = "100";
			break;
		default:
			break;
		}
		// 超出范围时保留上一次的指令
		if (data != null) {
			str_instructions = data;
		}
		return int_text + "%";
	}

	public interface CurtainSacleListener {
		public void CallBack(String instructions);
	}

}
