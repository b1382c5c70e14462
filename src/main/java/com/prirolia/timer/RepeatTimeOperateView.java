/*
 * Shows seven day buttons and a repeat switch for a timer, keeping repeat_arr in step with which
 * buttons are selected. show() wires the buttons and switch, fills btn_array so its indexes match
 * repeat_arr, attaches the view and calls initRepeatDate(), which loads the stored days or reports
 * defaults. Each day toggle rebuilds the day list through CallBackData(), and each change of day
 * or switch is sent to repeatTimeListener.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.object.TimerInfo;

import java.util.ArrayList;
import java.util.List;

public class RepeatTimeOperateView implements View.OnClickListener {

	LinearLayout layout_root;
	Context context;
	View view;
	WiperSwitch wiperSwitch;
	Button btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7;
	/**
	 * One flag per day index; index 0 belongs to btn_7 and 1..6 to btn_1..btn_6, matching
	 * btn_array.
	 */
	private boolean[] repeat_arr = new boolean[] { false, false, false, false,
			false, false, false };
	ArrayList<Button> btn_array = new ArrayList<Button>();
	boolean isrepeated = false;
	/**
	 * Snapshot handed to the listener; it is null until CallBackData() first runs, so without a
	 * timerInfo the listener receives null days until a day is tapped.
	 */
	List<Boolean> day;
	boolean isNew;
	TimerInfo timerInfo;
	public RepeatTimeListener repeatTimeListener;

	public RepeatTimeOperateView(Context context, LinearLayout layout_root,
			boolean isNew, TimerInfo timerInfo,
			RepeatTimeListener repeatTimeListener) {
		super();
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.timerInfo = timerInfo;
		this.repeatTimeListener = repeatTimeListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(
				R.layout.view_operate_repeattime, null);
		wiperSwitch = (WiperSwitch) view.findViewById(R.id.wiperSwitch);
		btn_1 = (Button) view.findViewById(R.id.btn_1);
		btn_2 = (Button) view.findViewById(R.id.btn_2);
		btn_3 = (Button) view.findViewById(R.id.btn_3);
		btn_4 = (Button) view.findViewById(R.id.btn_4);
		btn_5 = (Button) view.findViewById(R.id.btn_5);
		btn_6 = (Button) view.findViewById(R.id.btn_6);
		btn_7 = (Button) view.findViewById(R.id.btn_7);
		btn_1.setOnClickListener(this);
		btn_2.setOnClickListener(this);
		btn_3.setOnClickListener(this);
		btn_4.setOnClickListener(this);
		btn_5.setOnClickListener(this);
		btn_6.setOnClickListener(this);
		btn_7.setOnClickListener(this);
		wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				isrepeated = CheckState;
				// Reports the current day snapshot, which may still be null, with the new switch
				// state.
				repeatTimeListener.CallBack(day, isrepeated);
			}
		});
		// btn_7 takes index 0, btn_1..btn_6 take indexes 1..6
		btn_array.add(btn_7);
		btn_array.add(btn_1);
		btn_array.add(btn_2);
		btn_array.add(btn_3);
		btn_array.add(btn_4);
		btn_array.add(btn_5);
		btn_array.add(btn_6);
		layout_root.addView(view);
		// Must run after btn_array is filled, since it selects buttons by index.
		initRepeatDate();
	}

	public RepeatTimeListener getRepeatTimeListener() {
		return repeatTimeListener;
	}

	public void setRepeatTimeListener(RepeatTimeListener repeatTimeListener) {
		this.repeatTimeListener = repeatTimeListener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_1:
			repeatDate(1);
			break;

		case R.id.btn_2:
			repeatDate(2);
			break;

		case R.id.btn_3:
			repeatDate(3);
			break;

		case R.id.btn_4:
			repeatDate(4);
			break;

		case R.id.btn_5:
			repeatDate(5);
			break;

		case R.id.btn_6:
			repeatDate(6);
			break;

		case R.id.btn_7:
			repeatDate(0);
			break;

		default:
			break;
		}
	}

	/**
	 * Toggles one day index, e.g. repeatDate(0) flips btn_7 and repeat_arr[0], then reports a
	 * freshly built seven-entry list.
	 */
	public void repeatDate(int num) {
		if (repeat_arr[num]) {
			btn_array.get(num).setSelected(false);
			repeat_arr[num] = false;
		} else {
			btn_array.get(num).setSelected(true);
			repeat_arr[num] = true;
		}
		CallBackData();
		repeatTimeListener.CallBack(day, isrepeated);
	}

	public void initRepeatDate() {
		if (timerInfo == null) {
			repeatTimeListener.CallBack(day, isrepeated);
		} else {
			// The stored list is copied by position into repeat_arr and btn_array, so it may hold
			// at most seven entries; a shorter list leaves the remaining days false.
			List<Boolean> list = timerInfo.getSchedinfo().getDay();
			for (int i = 0; i < list.size(); i++) {
				repeat_arr[i] = list.get(i);
				btn_array.get(i).setSelected(list.get(i));
			}
			isrepeated = timerInfo.getSchedinfo().isRepeated();
			wiperSwitch.setChecked(isrepeated);
			CallBackData();
			repeatTimeListener.CallBack(day, isrepeated);
		}
	}

	/**
	 * A new list is built on every call, so a list already given to the listener is not changed by
	 * later taps.
	 */
	public void CallBackData() {
		day = new ArrayList<Boolean>();
		for (int i = 0; i < 7; i++) {
			day.add(repeat_arr[i]);
		}
	}

	public interface RepeatTimeListener {
		public void CallBack(List<Boolean> day, boolean repeated);
	}

}
