package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.List;

/**
 * Timer editor for a central air conditioner (type 20), built like AirOperateView: temperature,
 * mode and wind speed, with the repeat-day picker below; the settings are hidden while the timer
 * switches the unit off. Mode and speed are reported as the unit's own codes (devdata characters
 * 12–14 and 14–16): the "0001" unit knows A1 cold wind, A2 warm wind, B0 auto, B1 cool, B2 dry,
 * B3 heat, B4 fan at 16–30 ℃, the others B1 heat, B2 cool, B4 fan at 5–35 ℃; speeds are A0 auto,
 * A1 high, A2 middle, A3 low.
 */
public class AirCentarlOperateView implements View.OnClickListener {
	private static final String[] MODES_0001 = { "A1", "A2", "B0", "B1", "B2", "B3", "B4" };
	private static final int[] MODE_NAMES_0001 = { R.string.air_model_cold_wind, R.string.air_model_warm_wind,
			R.string.air_model_auto, R.string.air_model_make_cold, R.string.air_model_remove_wet,
			R.string.air_model_make_hot, R.string.air_model_song_wind };
	private static final String[] MODES_OTHER = { "B1", "B2", "B4" };
	private static final int[] MODE_NAMES_OTHER = { R.string.air_model_make_hot, R.string.air_model_make_cold,
			R.string.air_model_song_wind };
	private static final String[] SPEEDS = { "A0", "A1", "A2", "A3" };
	private static final int[] SPEED_NAMES = { R.string.air_model_auto, R.string.air_wind_speed_high,
			R.string.air_wind_speed_middle, R.string.air_wind_speed_low };

	View view;
	Context context;
	LinearLayout layout_root, layout_air, layout_child, layout_movew;
	ImageButton iv_tp_down, iv_tp_up, iv_mode_down, iv_mode_up, iv_wspeed_down, iv_wspeed_up;
	TextView tv_tp, tv_mode, tv_wspeed;

	boolean isNew;
	TimerInfo timerInfo;
	public UpDataListener updatalistenr;

	String[] modes = MODES_0001;
	int[] modeNames = MODE_NAMES_0001;
	int minTemperature = 16, maxTemperature = 30;
	int temperature = 25;
	int mode = 3;
	int speed = 0;

	List<Boolean> day_array;
	boolean isrepeated;

	public AirCentarlOperateView(Context context, LinearLayout layout_root, boolean isNew, UpDataListener updatalistenr) {
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.updatalistenr = updatalistenr;
	}

	/**
	 * The unit's subtype (devdata characters 0–4) sets the modes and the temperature range.
	 */
	public void setDevice(Device device) {
		String devdata = device instanceof TranDevice ? ((TranDevice) device).getDevdata() : null;
		if (devdata != null && devdata.length() >= 4 && !devdata.substring(0, 4).equals("0001")) {
			modes = MODES_OTHER;
			modeNames = MODE_NAMES_OTHER;
			minTemperature = 5;
			maxTemperature = 35;
			mode = 1;
		}
	}

	/**
	 * The timer being edited (null for a new one); its stored action fills the settings.
	 */
	public void setDatas(TimerInfo timerInfo) {
		this.timerInfo = timerInfo;
		if (isNew || timerInfo == null || !(timerInfo.getCtrlinfo() instanceof TranDevice)) {
			return;
		}
		String devdata = ((TranDevice) timerInfo.getCtrlinfo()).getDevdata();
		if (devdata == null || devdata.length() < 17) {
			return;
		}
		for (int i = 0; i < modes.length; i++) {
			if (modes[i].equalsIgnoreCase(devdata.substring(12, 14))) {
				mode = i;
			}
		}
		for (int i = 0; i < SPEEDS.length; i++) {
			if (SPEEDS[i].equalsIgnoreCase(devdata.substring(14, 16))) {
				speed = i;
			}
		}
		try {
			int t = Integer.parseInt(devdata.substring(16), 16);
			if (t >= minTemperature && t <= maxTemperature) {
				temperature = t;
			}
		} catch (NumberFormatException e) {
			// Keeps the default temperature.
		}
	}

	public void show() {
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_air, null);
		layout_air = (LinearLayout) view.findViewById(R.id.layout_air);
		layout_child = (LinearLayout) view.findViewById(R.id.layout_child);
		layout_movew = (LinearLayout) view.findViewById(R.id.layout_movew);
		iv_tp_down = (ImageButton) view.findViewById(R.id.iv_tp_down);
		iv_tp_up = (ImageButton) view.findViewById(R.id.iv_tp_up);
		iv_mode_down = (ImageButton) view.findViewById(R.id.iv_mode_down);
		iv_mode_up = (ImageButton) view.findViewById(R.id.iv_mode_up);
		iv_wspeed_down = (ImageButton) view.findViewById(R.id.iv_wspeed_down);
		iv_wspeed_up = (ImageButton) view.findViewById(R.id.iv_wspeed_up);
		tv_tp = (TextView) view.findViewById(R.id.tv_tp);
		tv_mode = (TextView) view.findViewById(R.id.tv_mode);
		tv_wspeed = (TextView) view.findViewById(R.id.tv_wspeed);
		// A central unit has no swing setting.
		layout_movew.setVisibility(View.GONE);
		iv_tp_down.setOnClickListener(this);
		iv_tp_up.setOnClickListener(this);
		iv_mode_down.setOnClickListener(this);
		iv_mode_up.setOnClickListener(this);
		iv_wspeed_down.setOnClickListener(this);
		iv_wspeed_up.setOnClickListener(this);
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
			if (temperature > minTemperature) {
				temperature--;
			}
			break;
		case R.id.iv_tp_up:
			if (temperature < maxTemperature) {
				temperature++;
			}
			break;
		case R.id.iv_mode_down:
			if (mode > 0) {
				mode--;
			}
			break;
		case R.id.iv_mode_up:
			if (mode < modes.length - 1) {
				mode++;
			}
			break;
		case R.id.iv_wspeed_down:
			if (speed > 0) {
				speed--;
			}
			break;
		case R.id.iv_wspeed_up:
			if (speed < SPEEDS.length - 1) {
				speed++;
			}
			break;
		default:
			return;
		}
		refresh();
		send();
	}

	private void refresh() {
		tv_tp.setText(temperature + "℃");
		tv_mode.setText(modeNames[mode]);
		tv_wspeed.setText(SPEED_NAMES[speed]);
	}

	private void send() {
		updatalistenr.CallBack(temperature, modes[mode], SPEEDS[speed], isrepeated, day_array);
	}

	/**
	 * 传出数据
	 */
	public interface UpDataListener {
		public void CallBack(int temperature, String mode, String speed, boolean repeat, List<Boolean> day_array);
	}
}
