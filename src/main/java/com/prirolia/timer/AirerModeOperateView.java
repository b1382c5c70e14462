/*
 * Builds a panel of airer-mode buttons inside a given layout and reports the chosen modes to
 * AirerModeListener as a boolean array. The constructor only stores its inputs, so show must run
 * first: it inflates the buttons that onClick and mode then use. When editing an existing timer,
 * show decodes the stored device data into button states before the first callback. Both the load
 * and button clicks go through mode, which keeps each flag and its button's selected state in
 * step, and each change hands the whole operate_arr to the listener.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;

public class AirerModeOperateView implements View.OnClickListener {
	
	View view;
	Button btn_0,btn_1,btn_2,btn_3;
	/**
	 * Flags by index: 0 and 1 are a pair of mutually exclusive modes and 2 is the close toggle.
	 * The same array object is passed on every callback, so a listener that keeps it sees later
	 * changes.
	 */
	boolean operate_arr[] = { false, false, false, false };
	Context context;
	LinearLayout layout_root;
	Boolean isNew;
	TimerInfo timerInfo;
	public AirerModeListener airerModeListener;

	public AirerModeOperateView(Context context, LinearLayout layout_root, Boolean isNew, TimerInfo timerInfo, AirerModeListener airerModeListener) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.airerModeListener = airerModeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_airer_mode, null);
		btn_0 = (Button) view.findViewById(R.id.btn_0);
		btn_1 = (Button) view.findViewById(R.id.btn_1);
		btn_2 = (Button) view.findViewById(R.id.btn_2);
		btn_0.setOnClickListener(this);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		layout_root.addView(view);

		if (timerInfo != null) {
			if (timerInfo.getCtrlinfo() != null) {
				if (!isNew) {
					TranDevice tranDevice = (TranDevice) timerInfo.getCtrlinfo();
					// One hex byte at characters 10 to 12 is turned into binary text. For text
					// 00000110 the heat and air bits are both 1 and the close bit is 0, so index 1
					// is selected and close is cleared.
					String state = Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(10, 12));
					String bakedry_mode = state.substring(5, 6); // 干燥加热
					String winddry_mode = state.substring(6, 7); // 干燥送风
					String closed = state.substring(7, 8); // 关闭

					if (closed.equals("1")) {
						mode(2, true);
					} else {
						mode(2, false);
					}

					// When both bits are set, index 1 is selected; when only the air bit is set,
					// index 0 is selected; any other pair clears both.
					if (bakedry_mode.equals("1") && winddry_mode.equals("1")) {
						mode(0, false);
						mode(1, true);
					} else if (bakedry_mode.equals("0") && winddry_mode.equals("1")) {
						mode(0, true);
						mode(1, false);
					} else {
						mode(0, false);
						mode(1, false);
					}
				}
				airerModeListener.CallBack(operate_arr);
			}
		}
	}

	public AirerModeListener getAirerModeListener() {
		return airerModeListener;
	}

	public void setAirerModeListener(AirerModeListener airerModeListener) {
		this.airerModeListener = airerModeListener;
	}
	

	@Override
	public void onClick(View v) {
		// Buttons 0 and 1 act as a radio pair, where selecting one clears the other, while button
		// 2 flips its own flag.
		switch (v.getId()) {
		case R.id.btn_0:			
			mode(0, true);
			mode(1, false);			
			airerModeListener.CallBack(operate_arr);
			break;
		case R.id.btn_1:	
			mode(0, false);
			mode(1, true);	
			airerModeListener.CallBack(operate_arr);
			break;
		case R.id.btn_2:
			if (!operate_arr[2]) {
				mode(2, true);
			} else {
				mode(2, false);			
			}
			airerModeListener.CallBack(operate_arr);
			break;

		case R.id.btn_3:
			if (!operate_arr[3]) {
				mode(3, true);
			} else {
				mode(3, false);				
			}
			airerModeListener.CallBack(operate_arr);
			break;
		default:
			break;
		}
	}

	
	public void mode(int i, boolean is){
		switch (i) {
		case 0:
			operate_arr[0] = is;
			btn_0.setSelected(is);
			break;
		case 1:
			operate_arr[1] = is;
			btn_1.setSelected(is);
			break;
		case 2:	
			btn_2.setSelected(is);
			operate_arr[2] = is;
			break;
		case 3:
			btn_3.setSelected(is);
			operate_arr[3] = is;
			break;
		default:
			break;
		}
	}

	

	/**
	 * 修改页面传出
	 */
	public interface AirerModeListener {
		public void CallBack(boolean operate_arr[]);
	}

}
