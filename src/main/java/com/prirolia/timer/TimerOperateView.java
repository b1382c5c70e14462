/*
 * Shows an hour and minute wheel picker with an on/off choice for a timer and reports isOn, hour
 * and minute to timerListener. show() inflates the view, then labels or hides the on/off choice
 * depending on type. It takes the start time and state from the clock or from the stored timer,
 * then fills the wheels. Every wheel change or on/off click goes through CallBackData(), which
 * reads the wheels and converts them with Utils.getTimeZone(..., false) before reporting; stored
 * times enter through the same helper with true.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Utils;

import java.util.Calendar;
import java.util.Date;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimerOperateView implements View.OnClickListener {

	LinearLayout layout_root, layout_switch, ll_timer_switch_bg;
	Context context;
	View view;
	TextView timer_on, timer_off;
	/**
	 * minuteStr holds the 24 labels 00..23 shown on minuteView, which is read as the hour;
	 * secondStr holds the 60 labels shown on secondView, read as the minute.
	 */
	String[] minuteStr = new String[24];
	String[] secondStr = new String[60];
	WheelView minuteView, secondView, wheel_1, wheel_2, wheel_3, wheel_4;
	boolean isNew = false;
	boolean isOn = false;
	boolean isMultiplex = false;
	int type = 0;
	int hour = 0;
	int minute = 0;
	TimerInfo timerInfo;
	/**
	 * Captured when the object is constructed, so a new timer starts at construction time rather
	 * than when show() runs.
	 */
	Calendar c = Calendar.getInstance();
	public TimerListener timerListener;

	public TimerOperateView(Context context, LinearLayout layout_root, int type, boolean isNew, boolean isMultiplex,
			TimerInfo timerInfo, TimerListener timerListener) {
		super();
		this.context = context;
		this.layout_root = layout_root;
		this.type = type;
		this.isNew = isNew;
		this.isMultiplex = isMultiplex;
		this.timerInfo = timerInfo;
		this.timerListener = timerListener;
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_timer, null);
		ll_timer_switch_bg = (LinearLayout) view.findViewById(R.id.ll_timer_switch_bg);
		layout_switch = (LinearLayout) view.findViewById(R.id.layout_switch);
		minuteView = (WheelView) view.findViewById(R.id.id_minute);
		secondView = (WheelView) view.findViewById(R.id.id_second);
		wheel_1 = (WheelView) view.findViewById(R.id.id_1);
		wheel_2 = (WheelView) view.findViewById(R.id.id_2);
		wheel_3 = (WheelView) view.findViewById(R.id.id_3);
		wheel_4 = (WheelView) view.findViewById(R.id.id_4);
		timer_on = (TextView) view.findViewById(R.id.timer_on);
		timer_off = (TextView) view.findViewById(R.id.timer_off);
		timer_on.setOnClickListener(this);
		timer_off.setOnClickListener(this);
		minuteView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Changing listeners fire while the wheel moves; each real step recomputes and
				// reports the time.
				if (oldValue != newValue) {
					CallBackData();
					timerListener.CallBack(isOn, hour, minute);
				}
			}
		});
		secondView.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					CallBackData();
					timerListener.CallBack(isOn, hour, minute);
				}
			}
		});
		String str_on = null, str_off = null;
		// Type picks the labels: types 30, 6, 11, 12 and 39 force isOn true and show one disabled
		// label, while types 1 to 3 with isMultiplex hide the switch and leave both label strings
		// null.
		if (type == 16) {
			str_on = context.getResources().getString(R.string.timed_on);
			str_off = context.getResources().getString(R.string.timed_combination);
		} else if (type == 28) {
			str_on = context.getResources().getString(R.string.timed_rise);
			str_off = context.getResources().getString(R.string.timed_drop);
		} else if (type == 30 || type == 6 || type == 11
				|| type == 12 || type == 39) {
			isOn = true;
			str_on = context.getResources().getString(R.string.timer_time);
			ll_timer_switch_bg.setBackgroundResource(R.drawable.img_timerrepeat_bg);
			timer_on.setEnabled(false);
			timer_off.setVisibility(View.INVISIBLE);
			timer_off.setEnabled(false);
		} else if ((type == 1 && isMultiplex)
				|| (type == 2 && isMultiplex)
				|| (type == 3 && isMultiplex)) {
			layout_switch.setVisibility(View.GONE);
			ll_timer_switch_bg.setBackgroundResource(R.drawable.img_timerrepeat_bg);
		} else {
			str_on = context.getResources().getString(R.string.timed_on);
			str_off = context.getResources().getString(R.string.timed_off);
		}
		timer_on.setText(str_on);
		timer_off.setText(str_off);
		layout_root.addView(view);
		if (isNew) {
			hour = c.get(Calendar.HOUR_OF_DAY);
			minute = c.get(Calendar.MINUTE);
			// Type 30 keeps isOn true from the label step but selects neither button.
			if (type != 30) {
				setOn();
			}
		} else {

			// Either null returns early, so the wheels are never filled and the listener gets no
			// report.
			if (timerInfo == null) {
				return;
			}

			if (timerInfo.getCtrlinfo() == null) {
				return;
			}
			
			hour = timerInfo.getSchedinfo().getHour();
			minute = timerInfo.getSchedinfo().getMinute();
			// Stored hour and minute pass through the helper's true path before they set the
			// wheels; CallBackData() applies the false path on the way out.
			Date date = Utils.getTimeZone(hour, minute, true);
			hour = date.getHours();
			minute = date.getMinutes();
			switch (timerInfo.getCtrlinfo().getType()) {
			// Stored power index 0 on selects on, else index 1 on selects off; if neither is on,
			// no button is selected and isOn stays false.
			case 16:
				if (timerInfo.getCtrlinfo().getPower().get(0).isOn()) {
					setOn();
				} else {
					if (timerInfo.getCtrlinfo().getPower().get(1).isOn()) {
						setOff();
					}
				}
				break;

			case 28:
				TranDevice curtain_tranDevice = (TranDevice) timerInfo.getCtrlinfo();
				// The two hex characters at positions 10 and 11 of devdata are expanded to bits;
				// leading bits 01 select on, 10 select off, and anything else leaves the state
				// unset.
				StringBuffer curtain_data = new StringBuffer(
						Tool_TypeTranslated.hexString2binaryString(curtain_tranDevice.getDevdata().substring(10, 12)));
				if (curtain_data.substring(0, 2).equals("01")) {
					setOn();
				} else if (curtain_data.substring(0, 2).equals("10")) {
					setOff();
				}
				break;
			case 20:
				TranDevice pm25_tranDevice = (TranDevice) timerInfo.getCtrlinfo();
				String pm25_data = pm25_tranDevice.getDevdata();
				// Only this exact value at positions 10 and 11 selects on; any other value selects
				// off.
				if (pm25_data.substring(10, 12).equals("A1")) {
					setOn();
				} else {
					setOff();
				}
				break;
			case 23:
				TranDevice fm_tranDevice = (TranDevice) timerInfo.getCtrlinfo();
				String fm_data = fm_tranDevice.getDevdata();
				// Here positions 12 and 13 decide, with the same rule: only this value selects on.
				if (fm_data.substring(12, 14).equals("80")) {
					setOn();
				} else {
					setOff();
				}
				break;

			default:
				if (timerInfo.getCtrlinfo().isPower()) {
					setOn();
				} else {
					setOff();
				}
				break;
			}
		}
		setWheelView(hour, minute);
		// Reported in stored (UTC) time even when the wheels stay at 00:00 and tell no change.
		CallBackData();
		timerListener.CallBack(isOn, hour, minute);
	}

	/**
	 * Wheel items start at 00, so an item's index equals its value: hour 8 selects item 8 on
	 * minuteView.
	 */
	private void setWheelView(int hour, int minute) {
		for (int i = 0; i < minuteStr.length; i++) {
			minuteStr[i] = i < 10 ? ("0" + i) : ("" + i);
		}
		for (int i = 0; i < secondStr.length; i++) {
			secondStr[i] = i < 10 ? ("0" + i) : ("" + i);
		}
		minuteView.setViewAdapter(new ArrayWheelAdapter<String>(context, minuteStr));
		secondView.setViewAdapter(new ArrayWheelAdapter<String>(context, secondStr));
		// The four extra wheels each get a single empty item.
		wheel_1.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
		wheel_2.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
		wheel_3.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
		wheel_4.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
		minuteView.setVisibleItems(6);
		secondView.setVisibleItems(6);
		wheel_1.setVisibleItems(6);
		wheel_2.setVisibleItems(6);
		wheel_3.setVisibleItems(6);
		wheel_4.setVisibleItems(6);
		minuteView.setCyclic(true);
		secondView.setCyclic(true);
		minuteView.setCurrentItem(hour);
		secondView.setCurrentItem(minute);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timer_on:
			setOn();
			CallBackData();
			timerListener.CallBack(isOn, hour, minute);
			break;

		case R.id.timer_off:
			setOff();
			CallBackData();
			timerListener.CallBack(isOn, hour, minute);
			break;

		default:
			break;
		}
	}

	/**
	 * E.g. minuteView on item 8 and secondView on item 30 give hour 8 and minute 30 before
	 * conversion; the converted Date's hours and minutes then replace them.
	 */
	public void CallBackData() {
		minute = secondView.getCurrentItem();
		hour = minuteView.getCurrentItem();
		Date date = Utils.getTimeZone(hour, minute, false);
		hour = date.getHours();
		minute = date.getMinutes();
	}

	/**
	 * setOn and setOff keep isOn, the button selection and the background drawable in step.
	 */
	public void setOn() {
		isOn = true;
		timer_on.setSelected(true);
		timer_off.setSelected(false);
		ll_timer_switch_bg.setBackgroundResource(R.drawable.img_timeropen_bg);
	}

	public void setOff() {
		isOn = false;
		timer_on.setSelected(false);
		timer_off.setSelected(true);
		ll_timer_switch_bg.setBackgroundResource(R.drawable.img_timerclose_bg);
	}

	public interface TimerListener {
		public void CallBack(boolean isOn, int hour, int minute);
	}
}
