package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * Timer editor for an air conditioner (types 5 and 10): temperature 16–32 ℃, mode (0 auto, 1
 * cool, 2 dry, 3 fan, 4 heat), wind speed (0 auto, 1 low, 2 middle, 3 high) and swing (auto or
 * manual), with the repeat-day picker below. The settings are hidden while the timer switches the
 * unit off. Every change reports temperature in ℃, mode, speed and air direction as decimal
 * strings (direction "3" for auto swing, "0" for fixed), the repeat flag and the days.
 */
public class AirOperateView implements View.OnClickListener {
	View view;
	Context context;
	LinearLayout layout_root, layout_air, layout_child;
	ImageButton iv_tp_down, iv_tp_up, iv_mode_down, iv_mode_up, iv_wspeed_down, iv_wspeed_up, iv_movew_down,
			iv_movew_up;
	TextView tv_tp, tv_mode, tv_wspeed, tv_movew;

	boolean isNew;
	TimerInfo timerInfo;
	public UpDataListener updatalistenr;

	// A new timer starts at 24 ℃, cooling, auto wind and auto swing.
	int temperature = 24;
	int mode = 1;
	int speed = 0;
	/** 1 auto swing, 2 manual. */
	int movew = 1;

	/**
	 * Stays null until the repeat-time view calls back, as in the other timer editors.
	 */
	List<Boolean> day_array;
	boolean isrepeated;

	public AirOperateView(Context context, LinearLayout layout_root, boolean isNew, UpDataListener updatalistenr) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.updatalistenr = updatalistenr;
	}

	/**
	 * Types 5 and 10 share one range and one set of modes, so the device changes nothing here.
	 */
	public void setDevice(Device device) {
	}

	/**
	 * The timer being edited (null for a new one); its stored action fills the settings.
	 */
	public void setDatas(TimerInfo timerInfo) {
		this.timerInfo = timerInfo;
		if (!isNew && timerInfo != null && timerInfo.getCtrlinfo() instanceof AirDevice) {
			AirDevice air = (AirDevice) timerInfo.getCtrlinfo();
			// A timer that switches off stores zeros, so it keeps the defaults.
			if (air.getMode() != 0 || air.getSpeed() != 0 || air.getTemp() != 0) {
				temperature = air.getTemp() + 16;
				mode = air.getMode();
				speed = air.getSpeed();
				movew = air.getAdirect() != 0 ? 1 : 2;
			}
		}
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_air, null);
		layout_air = (LinearLayout) view.findViewById(R.id.layout_air);
		layout_child = (LinearLayout) view.findViewById(R.id.layout_child);
		iv_tp_down = (ImageButton) view.findViewById(R.id.iv_tp_down);
		iv_tp_up = (ImageButton) view.findViewById(R.id.iv_tp_up);
		iv_mode_down = (ImageButton) view.findViewById(R.id.iv_mode_down);
		iv_mode_up = (ImageButton) view.findViewById(R.id.iv_mode_up);
		iv_wspeed_down = (ImageButton) view.findViewById(R.id.iv_wspeed_down);
		iv_wspeed_up = (ImageButton) view.findViewById(R.id.iv_wspeed_up);
		iv_movew_down = (ImageButton) view.findViewById(R.id.iv_movew_down);
		iv_movew_up = (ImageButton) view.findViewById(R.id.iv_movew_up);
		tv_tp = (TextView) view.findViewById(R.id.tv_tp);
		tv_mode = (TextView) view.findViewById(R.id.tv_mode);
		tv_wspeed = (TextView) view.findViewById(R.id.tv_wspeed);
		tv_movew = (TextView) view.findViewById(R.id.tv_movew);
		iv_tp_down.setOnClickListener(this);
		iv_tp_up.setOnClickListener(this);
		iv_mode_down.setOnClickListener(this);
		iv_mode_up.setOnClickListener(this);
		iv_wspeed_down.setOnClickListener(this);
		iv_wspeed_up.setOnClickListener(this);
		iv_movew_down.setOnClickListener(this);
		iv_movew_up.setOnClickListener(this);
		layout_root.addView(view);

		new RepeatTimeOperateView(context, layout_child, isNew, timerInfo, new RepeatTimeOperateView.RepeatTimeListener() {

			@Override
			public void CallBack(List<Boolean> day, boolean is_repeated) {
				day_array = day;
				isrepeated = is_repeated;
				send();
			}
		}).show();

		refresh();
		if (!isNew && timerInfo != null && timerInfo.getCtrlinfo() != null) {
			isOn(timerInfo.getCtrlinfo().isPower());
		}
		send();
	}

	/**
	 * Shows the settings while the timer switches the unit on, hides them while it switches it off.
	 */
	public void isOn(boolean on) {
		if (layout_air != null) {
			layout_air.setVisibility(on ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_tp_down:
			if (temperature > 16) {
				temperature--;
			}
			break;
		case R.id.iv_tp_up:
			if (temperature < 32) {
				temperature++;
			}
			break;
		case R.id.iv_mode_down:
			if (mode > 0) {
				mode--;
			}
			break;
		case R.id.iv_mode_up:
			if (mode < 4) {
				mode++;
			}
			break;
		case R.id.iv_wspeed_down:
			if (speed > 0) {
				speed--;
			}
			break;
		case R.id.iv_wspeed_up:
			if (speed < 3) {
				speed++;
			}
			break;
		case R.id.iv_movew_down:
			movew = 1;
			break;
		case R.id.iv_movew_up:
			movew = 2;
			break;
		default:
			return;
		}
		refresh();
		send();
	}

	private void refresh() {
		tv_tp.setText(temperature + "℃");
		int[] modes = { R.string.air_model_auto, R.string.air_model_make_cold, R.string.air_model_remove_wet,
				R.string.air_model_song_wind, R.string.air_model_make_hot };
		int[] speeds = { R.string.air_model_auto, R.string.air_wind_speed_low, R.string.air_wind_speed_middle,
				R.string.air_wind_speed_high };
		tv_mode.setText(modes[mode]);
		tv_wspeed.setText(speeds[speed]);
		tv_movew.setText(movew == 1 ? R.string.air_model_auto : R.string.air_move_wind_manual);
	}

	private void send() {
		updatalistenr.CallBack(temperature, "" + mode, "" + speed, movew == 1 ? "3" : "0", isrepeated, day_array);
	}

	/**
	 * 传出数据
	 */
	public interface UpDataListener {
		public void CallBack(int temperature, String mode, String speed, String induced, boolean repeat,
				List<Boolean> day_array);
	}
}
