/*
 * Builds a bath-heater timer panel with open/close button pairs for five functions and a nested
 * repeat-day view, and reports an eight-character bit string plus the repeat settings to
 * UpDataListener. show inflates and wires the buttons and starts the repeat view in layout_child.
 * When editing, it also replaces the bit string with one decoded from the stored device data and
 * selects buttons to match. Each click selects one button of a pair and rewrites one bit through a
 * control method. send then forwards the string together with the last day list and repeat flag
 * that the repeat view reported.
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

import java.util.List;

public class BathHeaterOperateView implements View.OnClickListener {
	View view;
	LinearLayout layout_root, layout_child;
	Button btn_warmone_open, btn_warmone_closed;
	Button btn_warmtwo_open, btn_warmtwo_closed;
	Button btn_ventilation_open, btn_ventilation_closed;
	Button btn_blow_open, btn_blow_closed;
	Button btn_light_open, btn_light_closed;

	boolean isNew = false;
	/**
	 * Positions 0 to 4 hold first warm stage, second warm stage, ventilation, cool blow and light,
	 * as the control methods write them. Positions 5 to 7 are never changed here and carry
	 * whatever the load supplied.
	 */
	StringBuilder bathHeaterState = new StringBuilder("00000000");
	TimerInfo timerInfo;
	TranDevice tranDevice;
	Context context;
	public UpDataListener updatalistenr;

	/**
	 * Stays null until the repeat view's callback runs, so any send before that passes null days
	 * and a false repeat flag.
	 */
	List<Boolean> day_array;
	boolean isrepeated;

	public BathHeaterOperateView(Context context, LinearLayout layout_root, boolean isNew, TimerInfo timerInfo, UpDataListener updatalistenr) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.updatalistenr = updatalistenr;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_bathheater, null);
		layout_child = (LinearLayout) view.findViewById(R.id.layout_child);
		btn_warmone_open = (Button) view.findViewById(R.id.btn_warmone_open);
		btn_warmone_closed = (Button) view.findViewById(R.id.btn_warmone_closed);
		btn_warmtwo_open = (Button) view.findViewById(R.id.btn_warmtwo_open);
		btn_warmtwo_closed = (Button) view.findViewById(R.id.btn_warmtwo_closed);
		btn_ventilation_open = (Button) view.findViewById(R.id.btn_ventilation_open);
		btn_ventilation_closed = (Button) view.findViewById(R.id.btn_ventilation_closed);
		btn_blow_open = (Button) view.findViewById(R.id.btn_blow_open);
		btn_blow_closed = (Button) view.findViewById(R.id.btn_blow_closed);
		btn_light_open = (Button) view.findViewById(R.id.btn_light_open);
		btn_light_closed = (Button) view.findViewById(R.id.btn_light_closed);
		btn_warmone_open.setOnClickListener(this);
		btn_warmone_closed.setOnClickListener(this);
		btn_warmtwo_open.setOnClickListener(this);
		btn_warmtwo_closed.setOnClickListener(this);
		btn_ventilation_open.setOnClickListener(this);
		btn_ventilation_closed.setOnClickListener(this);
		btn_blow_open.setOnClickListener(this);
		btn_blow_closed.setOnClickListener(this);
		btn_light_open.setOnClickListener(this);
		btn_light_closed.setOnClickListener(this);
		layout_root.addView(view);

		// The callback records the days and repeat flag and sends them at once with the current
		// bit string, so a day change alone also reaches the listener.
		RepeatTimeOperateView repeatTimeOperateView = new RepeatTimeOperateView(context, layout_child, isNew, timerInfo, new RepeatTimeOperateView.RepeatTimeListener() {

			@Override
			public void CallBack(List<Boolean> day, boolean is_repeated) {
				day_array = day;
				isrepeated = is_repeated;
				updatalistenr.CallBack(bathHeaterState.toString(), day_array, isrepeated);
			}
		});

		repeatTimeOperateView.show();

		// A missing ctrlinfo returns before the final callback, so show does not call the listener
		// in that case.
		if (!isNew) {
			tranDevice = (TranDevice) timerInfo.getCtrlinfo();
			if (tranDevice == null) {
				return;
			}
			// Data shorter than ten characters keeps the default string, and no button selection
			// is set here.
			if (tranDevice.getDevdata().length() >= 10) {
				// 替换状态
				String state = Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(6, 8));
				bathHeaterState = new StringBuilder(state);
				if (state.substring(0, 1).equals("1")) {
					btn_warmone_open.setSelected(true);
					btn_warmone_closed.setSelected(false);
				} else {
					btn_warmone_open.setSelected(false);
					btn_warmone_closed.setSelected(true);
				}
				if (state.substring(1, 2).equals("1")) {
					btn_warmtwo_open.setSelected(true);
					btn_warmtwo_closed.setSelected(false);
				} else {
					btn_warmtwo_open.setSelected(false);
					btn_warmtwo_closed.setSelected(true);
				}
				if (state.substring(2, 3).equals("1")) {
					btn_ventilation_open.setSelected(true);
					btn_ventilation_closed.setSelected(false);
				} else {
					btn_ventilation_open.setSelected(false);
					btn_ventilation_closed.setSelected(true);
				}
				if (state.substring(3, 4).equals("1")) {
					btn_blow_open.setSelected(true);
					btn_blow_closed.setSelected(false);
				} else {
					btn_blow_open.setSelected(false);
					btn_blow_closed.setSelected(true);
				}
				if (state.substring(4, 5).equals("1")) {
					btn_light_open.setSelected(true);
					btn_light_closed.setSelected(false);
				} else {
					btn_light_open.setSelected(false);
					btn_light_closed.setSelected(true);
				}
			}
		}
		// Reached for new timers and for edited ones that pass the null check, giving the listener
		// the starting state.
		updatalistenr.CallBack(bathHeaterState.toString(), day_array, isrepeated);
	}

	@Override
	public void onClick(View view) {
		// Each case sets the pair's selection first, then writes the bit and sends, so the buttons
		// already match when the listener runs.
		switch (view.getId()) {
		case R.id.btn_warmone_closed: // 第一档关闭
			btn_warmone_open.setSelected(false);
			btn_warmone_closed.setSelected(true);
			controlWarmOne(false);
			break;
		case R.id.btn_warmone_open: // 第一档打开
			btn_warmone_open.setSelected(true);
			btn_warmone_closed.setSelected(false);
			controlWarmOne(true);
			break;
		case R.id.btn_warmtwo_closed: // 第二档关闭
			btn_warmtwo_open.setSelected(false);
			btn_warmtwo_closed.setSelected(true);
			controlWarmTwo(false);
			break;
		case R.id.btn_warmtwo_open: // 第二档打开
			btn_warmtwo_open.setSelected(true);
			btn_warmtwo_closed.setSelected(false);
			controlWarmTwo(true);
			break;
		case R.id.btn_ventilation_closed: // 换气关闭
			btn_ventilation_open.setSelected(false);
			btn_ventilation_closed.setSelected(true);
			controlVentilation(false);
			break;
		case R.id.btn_ventilation_open: // 换气打开
			btn_ventilation_open.setSelected(true);
			btn_ventilation_closed.setSelected(false);
			controlVentilation(true);
			break;
		case R.id.btn_blow_closed: // 凉风关闭
			btn_blow_open.setSelected(false);
			btn_blow_closed.setSelected(true);
			controlBlow(false);
			break;
		case R.id.btn_blow_open: // 凉风打开
			btn_blow_open.setSelected(true);
			btn_blow_closed.setSelected(false);
			controlBlow(true);
			break;
		case R.id.btn_light_closed: // 照明关闭
			btn_light_open.setSelected(false);
			btn_light_closed.setSelected(true);
			controlLight(false);
			break;
		case R.id.btn_light_open: // 照明打开
			btn_light_open.setSelected(true);
			btn_light_closed.setSelected(false);
			controlLight(true);
			break;
		default:
			break;
		}
	}

	// 控制第一档
	public void controlWarmOne(boolean isOn) {
		// Changes exactly one character in place, so the string keeps its length. The other
		// control methods do the same at positions 1 to 4.
		bathHeaterState.replace(0, 1, (isOn ? "1" : "0"));
		send();
	}

	// 控制第二档
	public void controlWarmTwo(boolean isOn) {
		bathHeaterState.replace(1, 2, (isOn ? "1" : "0"));
		send();
	}

	// 控制换气
	public void controlVentilation(boolean isOn) {
		bathHeaterState.replace(2, 3, (isOn ? "1" : "0"));
		send();
	}

	// 控制凉风
	public void controlBlow(boolean isOn) {
		bathHeaterState.replace(3, 4, (isOn ? "1" : "0"));
		send();
	}

	// 控制照明
	public void controlLight(boolean isOn) {
		bathHeaterState.replace(4, 5, (isOn ? "1" : "0"));
		send();
	}

	/**
	 * Passes a fresh String built from the builder, so later edits do not alter what the listener
	 * already got.
	 */
	public void send() {
		updatalistenr.CallBack(bathHeaterState.toString(), day_array, isrepeated);

	}

	/**
	 * 传出数据
	 */
	public interface UpDataListener {
		public void CallBack(String bathHeaterState, List<Boolean> day_array, boolean isRepeated);
	}
}
