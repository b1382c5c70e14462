/*
 * Controls a timer plug found in GlobalData.getInfos() by the intent's "device_id". Its state
 * arrives as the hex string devdata of a TranDevice. stateData slices that string into power,
 * mode, overheat, calibration, pairing, brightness, temperature and time fields, and refreshView
 * draws them. Each of the five refresh triggers (resume, handler arg1 9, receiveCMDFC and the two
 * LAN callbacks) runs initData, stateData and refreshView in that order, since each step needs the
 * one before. User actions go out through sendData, which writes a short command string into the
 * same device's devdata and sends it. Mode and temperature-limit presses are first gathered by
 * timeCancel and the handler, so one command goes out after the presses stop.
 */
package com.prirolia.activities.timerplug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectOptionPopupWindow;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TimerPlug_MainActivity extends ParActivity implements
		View.OnClickListener {

	Context context;
	ImageView img_switch, img_clock_calibration;
	WiperSwitch wiperSwitch;
	TextView txt_mode, tv_title, txt_max_temp, txt_remote_control_num,
			txt_current_temp;
	SeekBar seekBar;
	SelectOptionPopupWindow selectOptionPopupWindow;
	/**
	 * Raw fields as sliced from devdata: one-bit flags as "0" or "1", mode as two binary digits,
	 * pair count as four binary digits, the rest as hex digit pairs. The defaults let refreshView
	 * run before any status has been parsed.
	 */
	String str_power = "0", str_mode = "00", str_overheated_tip = "0",
			str_calibration_sign = "0", str_calibration_enable = "0",
			str_overheated_sign = "0", str_retain = "0000000",
			str_pair_num = "0000", str_brightness = "00",
			str_curunt_temp = "00", str_max_temp = "00",
			str_curunt_time = "000000", str_time1 = "000000",
			str_time2 = "000000", str_time3 = "000000", str_time4 = "000000",
			str_time5 = "000000", str_time6 = "000000", str_time_state = "00";
	/**
	 * time counts debounce ticks; int_mode runs 0 to 2; int_max_temp is the limit in °C;
	 * int_brightness is the device byte parsed from two hex digits.
	 */
	int time = 0, int_mode = 0, int_max_temp = 0, int_brightness = 0;
	String device_id;
	Device device;
	boolean isPower = false;
	TimerTask task;
	Timer timer;
	/**
	 * Bit 1 marks a pending temperature-limit change and bit 2 a pending mode change; the
	 * debounced send clears both.
	 */
	private int pendingNum = 0;

	public TimerPlug_MainActivity() {
		this.context = this;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("增强型带定时插座");
		MobclickAgent.onResume(this.context);
		initData();
		stateData();
		refreshView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timeplug_main);
		this.device_id = getIntent().getStringExtra("device_id");
		findView();
		super.setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {

				switch (msg.arg1) {
				case 9:
					initData();
					stateData();
					refreshView();
					break;
				}
			}
		});
	}

	public void findView() {

		this.tv_title = (TextView) findViewById(R.id.tv_title);
		this.img_switch = (ImageView) findViewById(R.id.img_switch);
		this.img_clock_calibration = (ImageView) findViewById(R.id.img_clock_calibration);

		this.txt_max_temp = (TextView) findViewById(R.id.txt_max_temp);
		this.txt_mode = (TextView) findViewById(R.id.txt_mode);
		this.txt_remote_control_num = (TextView) findViewById(R.id.txt_remote_control_num);
		this.txt_current_temp = (TextView) findViewById(R.id.txt_current_temp);

		this.wiperSwitch = (WiperSwitch) findViewById(R.id.wiperSwitch);

		this.seekBar = (SeekBar) findViewById(R.id.seekBar);

		// Makes the power button a square one 2.5th of the screen width, for example 432 px on a
		// 1080 px wide screen.
		ViewGroup.LayoutParams params = this.img_switch.getLayoutParams();
		params.width = (int) (Utils.getScreenWidth((Activity) this.context) / 2.5);
		params.height = (int) (Utils.getScreenWidth((Activity) this.context) / 2.5);
		this.img_switch.setLayoutParams(params);

		this.wiperSwitch.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				// The switch sets the overheat-tip flag and sends it at once as 0x8A, which
				// becomes "8A01" or "8A00".
				if (CheckState) {
					TimerPlug_MainActivity.this.str_overheated_tip = "1";
				} else {
					TimerPlug_MainActivity.this.str_overheated_tip = "0";
				}
				TimerPlug_MainActivity.this.sendData(0x8A);
			}
		});

		this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Progress is scaled by 2.55 to the device byte that int_brightness holds, written
				// as two hex digits. For example, 5 gives 12 and becomes "0c", and 40 gives 102
				// and becomes "66".
				TimerPlug_MainActivity.this.int_brightness = (int) (seekBar
						.getProgress() * 2.55);
				// Pads to two digits so the value always fills one hex pair in the command.
				if (TimerPlug_MainActivity.this.int_brightness < 16) {
					TimerPlug_MainActivity.this.str_brightness = "0"
							+ Integer
									.toHexString(TimerPlug_MainActivity.this.int_brightness);
				} else {
					TimerPlug_MainActivity.this.str_brightness = Integer
							.toHexString(TimerPlug_MainActivity.this.int_brightness);
				}
				TimerPlug_MainActivity.this.sendData(0x83);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
	}

	public void refreshView() {
		if (this.device != null) {
			this.tv_title.setText(this.device.getName());
		}

		// The warning appears only when the overheat tip is on and the hex current temperature is
		// above the limit. For example, "5a" is 90, so with a limit of 80 the text turns red.
		if (Integer.parseInt(this.str_curunt_temp, 16) > this.int_max_temp
				&& this.str_overheated_tip.equals("1")) {
			this.txt_current_temp.setText(Integer
					.parseInt(this.str_curunt_temp, 16)
					+ "°C"
					+ this.context.getResources().getString(R.string.exorbitant));
			this.txt_current_temp.setTextColor(Color.RED);
		} else {
			this.txt_current_temp.setText(Integer
					.parseInt(this.str_curunt_temp, 16)
					+ "°C"
					+ this.context.getResources().getString(R.string.Normal));
			this.txt_current_temp.setTextColor(getResources().getColor(
					R.color.bg_title));
		}
		this.img_switch.setSelected(this.isPower);
		setTextMode();
		setTextTemp();
		if (this.str_calibration_sign.equals("1")) {
			this.img_clock_calibration
					.setImageResource(R.drawable.btn_timerplug_focusing_press);
		} else {
			this.img_clock_calibration
					.setImageResource(R.drawable.selector_btn_timerplug_foucs);
		}
		if (this.str_overheated_tip.equals("1")) {
			this.wiperSwitch.setChecked(true);
		} else {
			this.wiperSwitch.setChecked(false);
		}
		// Reverses the brightness scaling to the nearest step: 255 gives progress 100, and 102
		// gives 40.
		this.seekBar.setProgress((int) Math.round(this.int_brightness / 2.55));
		// The pair count is read as binary, so "0011" shows 3.
		this.txt_remote_control_num.setText(String.valueOf(Integer.valueOf(
				this.str_pair_num, 2)));
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		initData();
		stateData();
		refreshView();
	}

	@Override
	public void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_right:
			intent = new Intent(this, Device_MsgActivity.class);
			intent.putExtra("device_id", this.device_id);
			startActivity(intent);
			break;
		case R.id.img_time:
			intent = new Intent(this.context,
					TimerPlug_TimerListActivity.class);
			intent.putExtra("device_id", this.device_id);
			startActivity(intent);
			break;
		case R.id.img_remote_control:
			this.selectOptionPopupWindow = new SelectOptionPopupWindow(this,
					this.context.getResources().getString(R.string.scan_code)
							+ this.context.getResources().getString(
									R.string.pair),
					this.context.getResources().getString(R.string.physics)
							+ this.context.getResources().getString(
									R.string.pair), new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							switch (view.getId()) {
							case R.id.tv_camera:
								Intent intent = new Intent(
										TimerPlug_MainActivity.this.context,
										TimerPlug_ScanCodeActivity.class);
								intent.putExtra("device_id",
										TimerPlug_MainActivity.this.device_id);
								startActivity(intent);
								break;
							case R.id.tv_photo:
								TimerPlug_MainActivity.this.sendData(0x86);
								break;
							}
							TimerPlug_MainActivity.this.selectOptionPopupWindow
									.dismiss();
						}
					});
			this.selectOptionPopupWindow.showAtLocation(this.img_switch,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.img_switch:
			// Flips the local state before the device answers, and the next parsed status
			// overwrites it. Off sends 0x80 and on sends 0x81.
			if (this.str_power.equals("1")) {
				this.str_power = "0";
				this.isPower = false;
				sendData(0x80);
			} else {
				this.str_power = "1";
				this.isPower = true;
				sendData(0x81);
			}
			this.img_switch.setSelected(this.isPower);
			break;
		case R.id.img_mode_up:
			checkMode_up();
			// The mode and temperature buttons only change the display here, and timeCancel sends
			// the value later: 2 marks a mode change, 1 a limit change.
			timeCancel(2);
			break;
		case R.id.img_mode_down:
			checkMode_down();
			timeCancel(2);
			break;
		case R.id.img_temp_up:
			checkTemp_up();
			timeCancel(1);
			break;
		case R.id.img_temp_down:
			checkTemp_down();
			timeCancel(1);
			break;
		case R.id.img_clock_calibration:
			// Sends the phone's current time to the device for clock calibration.
			sendData(0x84);
			break;
		}
	}

	public void stateData() {
		if (this.device != null) {
			TranDevice tranDevice = (TranDevice) this.device;
			if (tranDevice.getDevdata() != null) {
				// Strings shorter than 62 characters are skipped, which also means the short
				// command strings sendData writes into this field are never parsed.
				if (tranDevice.getDevdata() == null
						|| tranDevice.getDevdata().length() >= 62) {
					String state = tranDevice.getDevdata();
					// Characters 8 to 11 are four hex digits of flags, read as a binary string:
					// bit 0 power, bits 1–2 mode, bit 3 overheat tip, bit 4 calibration sign, bit
					// 5 calibration enable, bit 6 overheated sign, bits 7–11 reserved, bits 12–15
					// pair count.
					String st = Tool_TypeTranslated
							.hexString2binaryString(state.substring(8, 12));
					this.str_power = st.substring(0, 1);
					this.str_mode = st.substring(1, 3);
					this.str_overheated_tip = st.substring(3, 4);
					this.str_calibration_sign = st.substring(4, 5);
					this.str_calibration_enable = st.substring(5, 6);
					this.str_overheated_sign = st.substring(6, 7);
					this.str_retain = st.substring(7, 12);
					this.str_pair_num = st.substring(12, 16);
					// From character 12 the values are hex: brightness, current temperature and
					// limit as pairs, then the current time and six timer times of six digits
					// each. The timer state ends the string at 60–61.
					this.str_brightness = state.substring(12, 14);
					this.str_curunt_temp = state.substring(14, 16);
					this.str_max_temp = state.substring(16, 18);
					this.str_curunt_time = state.substring(18, 24);
					this.str_time1 = state.substring(24, 30);
					this.str_time2 = state.substring(30, 36);
					this.str_time3 = state.substring(36, 42);
					this.str_time4 = state.substring(42, 48);
					this.str_time5 = state.substring(48, 54);
					this.str_time6 = state.substring(54, 60);
					this.str_time_state = state.substring(60, 62);
					if (this.str_power.equals("1")) {
						this.isPower = true;
					} else {
						this.isPower = false;
					}
					// Mode bits 00, 01 and 10 give 0, 1 and 2; "11" leaves int_mode as it was.
					if (this.str_mode.equals("00")) {
						this.int_mode = 0;
					} else if (this.str_mode.equals("01")) {
						this.int_mode = 1;
					} else if (this.str_mode.equals("10")) {
						this.int_mode = 2;
					}
					// For example, a limit field of "50" gives 80 °C.
					this.int_max_temp = Integer.parseInt(this.str_max_temp, 16);
					this.int_brightness = Integer.parseInt(
							this.str_brightness, 16);
				}
			}
		}
	}

	/**
	 * Does nothing until a device with a status string has been found. For cmd values other than
	 * those listed, str_cmd stays empty.
	 */
	public void sendData(int cmd) {
		if (this.device != null) {
			TranDevice tranDevice = (TranDevice) this.device;
			if (tranDevice.getDevdata() != null) {
				String str_cmd = "";
				switch (cmd) {
				case 0x80:
					str_cmd = "80";
					break;
				case 0x81:
					str_cmd = "81";
					break;
				case 0x83:
					// Brightness goes as two hex digits, for example "8366" for 102.
					str_cmd = "83" + this.str_brightness;
					break;
				case 0x84:
					// Hour, minute and second each go as two hex digits, so 9:05:30 gives
					// "8409051e".
					Date date = new Date(System.currentTimeMillis());
					String hour = "";
					String minutes = "";
					String seconds = "";
					hour = String.valueOf(Integer.toHexString(date.getHours()));
					minutes = String.valueOf(Integer.toHexString(date
							.getMinutes()));
					seconds = String.valueOf(Integer.toHexString(date
							.getSeconds()));
					if (hour.length() == 1) {
						hour = "0" + hour;
					}
					if (minutes.length() == 1) {
						minutes = "0" + minutes;
					}
					if (seconds.length() == 1) {
						seconds = "0" + seconds;
					}
					str_cmd = "84" + hour + minutes + seconds;
					break;
				case 0x86:
					str_cmd = "86";
					break;
				case 0x89:
					// Mode 0 sends "8900" and mode 1 "8901"; any other mode sends "8902".
					if (this.int_mode == 0) {
						str_cmd = "8900";
					} else if (this.int_mode == 1) {
						str_cmd = "8901";
					} else {
						str_cmd = "8902";
					}
					break;
				case 0x8A:
					if (this.str_overheated_tip.equals("1")) {
						str_cmd = "8A01";
					} else {
						str_cmd = "8A00";
					}
					break;
				case 0x8B:
					// Not padded, but the temperature buttons hold the limit within 25 to 125,
					// which is 19 to 7d in hex, so 80 gives "8B50".
					str_cmd = "8B" + Integer.toHexString(this.int_max_temp);
					break;
				}
				// Overwrites the status string on the shared device object with the command before
				// sending it.
				tranDevice.setDevdata(str_cmd);
				send(tranDevice);
			}
		}
	}

	public void checkMode_up() {
		// Mode stays within 0 to 2; presses past either end change nothing.
		if (this.int_mode < 2) {
			this.int_mode++;
			setTextMode();
		}
	}

	public void checkMode_down() {
		if (this.int_mode > 0) {
			this.int_mode--;
			setTextMode();
		}
	}

	public void setTextMode() {

		switch (this.int_mode) {
		case 0:
			this.txt_mode.setText(this.context.getResources().getString(
					R.string.off));
			break;
		case 1:
			this.txt_mode.setText(this.context.getResources().getString(
					R.string.on));
			break;
		case 2:
			this.txt_mode.setText(this.context.getResources().getString(
					R.string.memory));
			break;
		}
	}

	public void checkTemp_up() {
		// The limit is held between 25 and 125 °C.
		if (this.int_max_temp < 125) {
			this.int_max_temp++;
			setTextTemp();
		}
	}

	public void checkTemp_down() {
		if (this.int_max_temp > 25) {
			this.int_max_temp--;
			setTextTemp();
		}
	}

	public void setTextTemp() {
		// Keeps the hex field in step with the number; it is not padded.
		this.str_max_temp = Integer.toHexString(this.int_max_temp);
		String str = String.valueOf(this.int_max_temp) + "°C";
		this.txt_max_temp.setText(str);
	}

	/**
	 * Looks the device up by id on every refresh, holding the list's lock. If nothing matches,
	 * device keeps its earlier value, which starts null and stops stateData and sendData.
	 */
	public void initData() {
		try {
			if (this.device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId()
								.equals(this.device_id)) {
							this.device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}

			} else {
				Util.showToast(this.context, this.context.getResources()
						.getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Debounces the temperature and mode buttons. Each press cancels any pending task and timer
	 * and resets the count. The first tick runs at once and later ones every second, so the
	 * command goes out on the third tick, about two seconds after the last press. A num of 1 sends
	 * 0x8B and a num of 2 sends 0x89; a change of the other kind still pending goes out with it.
	 */
	public void timeCancel(final int num) {
		if (this.task != null) {
			this.task.cancel();
		}
		this.pendingNum |= num;
		this.task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = num;
				// Timer runs tasks on its own thread, so posting to the handler moves counting and
				// sending to the thread the handler was created on.
				TimerPlug_MainActivity.this.handler.sendMessage(message);
			}
		};
		if (this.timer != null) {
			this.timer.cancel();
		}
		// Restarts the tick count so the delay runs from this press.
		this.time = 0;
		// A daemon timer, so its thread does not keep the process alive.
		this.timer = new Timer(true);
		this.timer.schedule(this.task, 0, 1000);
	}

	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// Ticks from a limit press. After the third tick a pending mode change is sent first,
			// then the limit.
			case 1:
				TimerPlug_MainActivity.this.time++;
				if (TimerPlug_MainActivity.this.time >= 3) {
					TimerPlug_MainActivity.this.timer.cancel();
					if ((TimerPlug_MainActivity.this.pendingNum & 2) != 0) {
						TimerPlug_MainActivity.this.sendData(0x89);
					}
					TimerPlug_MainActivity.this.pendingNum = 0;
					TimerPlug_MainActivity.this.sendData(0x8B);
				}
				break;
			// Ticks from a mode press. After the third tick a pending limit is sent first, then
			// the mode.
			case 2:
				TimerPlug_MainActivity.this.time++;
				if (TimerPlug_MainActivity.this.time >= 3) {
					TimerPlug_MainActivity.this.timer.cancel();
					if ((TimerPlug_MainActivity.this.pendingNum & 1) != 0) {
						TimerPlug_MainActivity.this.sendData(0x8B);
					}
					TimerPlug_MainActivity.this.pendingNum = 0;
					TimerPlug_MainActivity.this.sendData(0x89);
				}
				break;
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("增强型带定时插座");
		MobclickAgent.onPause(this.context);
	}

	@Override
	public void onBackPressed() {
		// Only finishes this activity.
		finish();
	}

	@Override
	public void lanReceiveControlResult(ServerCommand cmd) {

		super.lanReceiveControlResult(cmd);
		initData();
		stateData();
		refreshView();
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand cmd) {
		super.lanReceiveStatusChangeNotification(cmd);
		initData();
		stateData();
		refreshView();
	}

}
