/*
 * Screen that controls one central air conditioner whose state travels as an 18-character hex
 * status string. initData finds the device by id in the shared GlobalData list, refreshView splits
 * its status string into the string fields and the integer setpoint and draws them, and sendData
 * joins those same fields back into a string and sends it when the dial, power button or a popup
 * choice changes something. The handler message with arg1 9, receiveCMDFC and both LAN callbacks
 * reload in the same order: initData, then refreshView. findView reads the loaded device, so
 * onCreate runs initData before it.
 */
package com.prirolia.activities.air;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowAir_Central_Mode;
import com.prirolia.popwindow.SelectPicPopupWindowAir_Central_WindSpeed;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.TurntableView2;
import com.prirolia.util.Util;

public class Air_CentralMainActivity extends ParActivity implements View.OnClickListener, TurntableView2.OnDegreeChangeListener {

	Context context = this;

	TextView txt_temp;
	TextView txt_inner_Temp;
	TextView txt_title;
	TurntableView2 turntableView;
	ImageView img_onB;
	ImageView iv_timer;
	ImageView iv_device_info;
	String device_id;
	SelectPicPopupWindowAir_Central_Mode menuWindow_mode;
	SelectPicPopupWindowAir_Central_WindSpeed menuWindow_speed;
	Button iv_air_model;
	Button iv_air_windspeed;
	LinearLayout layout_bottom;
	Device device;
	String subtype;
	String str_device;
	String versions;
	String innerTempN;
	String on;
	String mode;
	String speed;
	TranDevice tranDevice;
	/**
	 * True only after refreshView has seen power code "A1" on an online device; it gates dial
	 * releases and popup choices.
	 */
	boolean isOn = false;
	/**
	 * Setpoint in degrees, equal to the dial value plus Temperature_difference; for subtype "0001"
	 * a dial value of 8 gives 24.
	 */
	int temp = 0;
	/**
	 * Last setpoint confirmed by the device, used to snap the dial back when a change is refused.
	 */
	int old_temp = 0;
	/**
	 * Offset between dial value and degrees: 16 for subtype "0001" (dial 0..14 covers 16..30) and
	 * 5 otherwise (dial 0..30 covers 5..35). It stays 0 while no range has been set.
	 */
	int Temperature_difference;

	/**
	 * Shared by both popups; each item stores a mode or speed code and sends at once, but only
	 * while the unit is on.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			if(!isOn)
			{
				Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
			}else{
				switch (v.getId()) {
				case R.id.iv_air_warn:
					mode = "A2";// 温风
					menuWindow_mode.dismiss();
					sendData();
					break;
				case R.id.iv_air_cold_wind:
					mode = "A1";// 冷风
					menuWindow_mode.dismiss();
					sendData();
					break;
				// The same button maps to different codes per subtype: cooling is "B1" on "0001"
				// and "B2" otherwise, heating "B3" versus "B1". selectMode reads them back with
				// the same split.
				case R.id.iv_air_make_cold:// 制冷
					if (subtype.equals("0001")) {// 三代机
						mode = "B1";
					} else {// 四代机
						mode = "B2";
					}
					menuWindow_mode.dismiss();
					sendData();
					break;
				case R.id.iv_air_make_hot:// 制热
					if (subtype.equals("0001")) {// 三代机
						mode = "B3";
					} else {// 四代机
						mode = "B1";
					}
					menuWindow_mode.dismiss();
					sendData();
					break;
				case R.id.iv_air_remove_wet:// 除湿
					mode = "B2";
					menuWindow_mode.dismiss();
					sendData();
					break;
				case R.id.iv_air_send_wind:// 送风
					mode = "B4";
					menuWindow_mode.dismiss();
					sendData();
					break;
				case R.id.iv_air_auto:
					mode = "B0";
					menuWindow_mode.dismiss();
					sendData();
					break;
				// Speed codes "A0" to "A3" are auto, high, middle and low, matching selectSpeed.
				case R.id.iv_air_wind_speed_auto:
					speed = "A0";
					menuWindow_speed.dismiss();
					sendData();
					break;
				case R.id.iv_air_wind_speed_high:
					speed = "A1";
					menuWindow_speed.dismiss();
					sendData();
					break;
				case R.id.iv_air_wind_speed_middle:
					speed = "A2";
					menuWindow_speed.dismiss();
					sendData();
					break;

				case R.id.iv_air_wind_speed_low:
					speed = "A3";
					menuWindow_speed.dismiss();
					sendData();
					break;
				}
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_central);
		// A missing extra leaves device_id null, and initData then only shows an error toast.
		device_id = getIntent().getStringExtra("device_id");
		initData();
		findView();
		refreshView();
		// Property-change messages (arg1 9) reload the device and redraw; other arg1 values are
		// ignored.
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:// 属性变更行为监听
					initData();
					refreshView();
					break;
				}
			}
		});
	}

	/**
	 * TODO 初始化控件
	 */
	public void findView() {
		turntableView = (TurntableView2) findViewById(R.id.turntableView);
		iv_timer = (ImageView) findViewById(R.id.iv_timer);
		img_onB = (ImageView) findViewById(R.id.onB);
		iv_device_info = (ImageView) findViewById(R.id.iv_device_info);
		txt_temp = (TextView) findViewById(R.id.setT);
		txt_inner_Temp = (TextView) findViewById(R.id.tv_indoor_tp);
		txt_title = (TextView) findViewById(R.id.txt_title);
		iv_air_model = (Button) findViewById(R.id.iv_air_model);// 空调模式
		iv_air_windspeed = (Button) findViewById(R.id.iv_air_windspeed);// 空调风速
		layout_bottom = (LinearLayout) findViewById(R.id.bottom);
		Typeface type = Typeface.createFromAsset(getAssets(), "number_type.ttf");
		txt_temp.setTypeface(Typeface.create(type, Typeface.BOLD));
		txt_temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
		txt_inner_Temp.setText(context.getResources().getString(R.string.room_temperature_NA));
		if (device != null) {
			txt_title.setText(device.getName());
			tranDevice = (TranDevice) device;

			// 数据长度不对时不设置转盘范围
			if (tranDevice.getDevdata().length() != 18) {
			} else if (tranDevice.getDevdata().substring(0, 4).equals("0001")) {
				Temperature_difference = 16;
				old_temp = 16;
				turntableView.setMinValue(0);
				turntableView.setMaxValue(14);
			} else {
				Temperature_difference = 5;
				old_temp = 5;
				turntableView.setMinValue(0);
				turntableView.setMaxValue(30);
			}

		} else {
			txt_title.setText("");
			// With no device the dial shows 0..14 and Temperature_difference stays 0 until a
			// status arrives.
			turntableView.setCurrentValue(0);
			turntableView.setMinValue(0);
			turntableView.setMaxValue(14);
		}

		turntableView.isON = true;
		turntableView.setDegreeChangeListener(this);
		iv_device_info.setOnClickListener(this);
		iv_timer.setOnClickListener(this);
		img_onB.setOnClickListener(this);
		iv_air_model.setOnClickListener(this);
		iv_air_windspeed.setOnClickListener(this);
	}

	/**
	 * TODO 初始化数据
	 */
	public void initData() {
		// Any exception is printed and swallowed; if no id matches, device keeps its earlier
		// value.
		try {
			/** 判断device_id有没有值为空的话就提示用户有错误，没有就进行下一步操作 */
			if (device_id != null) {
				/** 加个同步锁，不然在执行for循环的时候会出现数组越界错误 */
				synchronized (GlobalData.getInfos()) {
					// The list object itself is the lock, so the loop is guarded only against code
					// that also synchronizes on that list.
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		initData();
		refreshView();
	}

	@Override
	public void degreeChange(float currentDegree, boolean isUp) {
		// isUp marks the end of a drag: while dragging only the number follows the dial, and on
		// release the change is either sent or rolled back.
		if (isUp) {
			if (isOn && device.isOnline()) {
				if (isOn && device.isOnline()) {
					temp = turntableView.getCurrentValue() + Temperature_difference;
					txt_temp.setText(String.valueOf(temp));
				} else {
					Util.showToast(context, context.getResources().getString(R.string.auto_mode_no_adjust_temperature));
					turntableView.setCurrentValue(old_temp-Temperature_difference);
					txt_temp.setText(String.valueOf(old_temp));
					return;
				}
			} else {
				Util.showToast(context, context.getResources().getString(R.string.air_off_please_on));
				// Rolls back to the confirmed setpoint, e.g. old_temp 24 with offset 16 puts the
				// dial at 8.
				turntableView.setCurrentValue(old_temp-Temperature_difference);
				txt_temp.setText(String.valueOf(old_temp));
				return;
			}
		} else {
			temp = turntableView.getCurrentValue() + Temperature_difference;
			txt_temp.setText(String.valueOf(temp));
		}

		// A released change also forces the power code to "A1", so the string sent always asks for
		// the unit on.
		if (isUp) {
			if (tranDevice != null) {
				on = "A1";
				sendData();
			}
		}
	}

	/**
	 * 刷新状态
	 */
	public void refreshView() {
		if (device != null) {

			tranDevice = (TranDevice) device;
			/** 收到订阅的数据分别赋值 */
			if (tranDevice.getDevdata().length() == 18) {
				// 如果没有收到状态就不刷新
				if (!tranDevice.getDevdata().equals("000000000000000000")) {

					// 数据没有变化就不刷新
					if (str_device == null) {
						str_device = tranDevice.getDevdata();
					} else {
						if (!tranDevice.getDevdata().equals(str_device)) {
							str_device = tranDevice.getDevdata();
						} else {

							return;
						}
					}
					if (tranDevice.getDevdata() != null && !tranDevice.getDevdata().equals("")) {
						if (tranDevice.getDevdata().length() == 18) {
							// Layout: characters 0-4 subtype, 4-8 version, 8-10 indoor temperature
							// in hex, 10-12 power, 12-14 mode, 14-16 speed, 16-18 setpoint in hex;
							// a tail of "18" gives temp 24.
							subtype = tranDevice.getDevdata().substring(0, 4);
							versions = tranDevice.getDevdata().substring(4, 8);
							innerTempN = tranDevice.getDevdata().substring(8, 10);
							on = tranDevice.getDevdata().substring(10, 12);
							mode = tranDevice.getDevdata().substring(12, 14);
							speed = tranDevice.getDevdata().substring(14, 16);
							temp = Integer.parseInt(tranDevice.getDevdata().substring(16), 16);

							// An offline device is shown as off whatever its power code says;
							// codes other than "A0" and "A1" leave isOn unchanged.
							if (tranDevice.isOnline()) {
								if (on.equals("A0")) {
									isOn = false;
									img_onB.setSelected(false);
								}
								if (on.equals("A1")) {
									isOn = true;
									img_onB.setSelected(true);
								}
							} else {
								isOn = false;
								img_onB.setSelected(false);
							}

							selectSpeed();// 风速刷新
							selectMode();// 风模式
							// Subtypes other than "0001" and "0002" keep the previous offset and
							// dial range.
							if (subtype.equals("0001")) {// 三代机
								Temperature_difference = 16;
								turntableView.setMinValue(0);
								turntableView.setMaxValue(14);
							}
							if (subtype.equals("0002")) {// 四代机
								Temperature_difference = 5;
								turntableView.setMinValue(0);
								turntableView.setMaxValue(30);
							}
							// While the power code is "A0", indoor temperature, setpoint and dial
							// are left as they were, so old_temp is also not updated.
							if (!on.equals("A0")) {
								if (Integer.parseInt(innerTempN, 16) == 127) {
									txt_inner_Temp.setText(context.getResources().getString(R.string.room_temperature) + "--" + " ℃");
								} else {
									txt_inner_Temp.setText(context.getResources().getString(R.string.room_temperature) + Integer.parseInt(innerTempN, 16) + "℃");
								}
								txt_temp.setText(String.valueOf(temp));
								// Dial value is the setpoint minus the offset, e.g. 24 - 16 = 8.
								turntableView.setCurrentValue(temp - Temperature_difference);
								old_temp = temp;
							}

						}
					}
				}

			}
		}
	}

	/**
	 * TODO 发送opc数据控制设备
	 */
	private void sendData() {
		// Relies on the fields parsed by refreshView and rebuilds the string in the same order it
		// was split.
		String result;
		if (tranDevice != null) {
			// Pads the hex setpoint to two digits: 9 becomes "09", 24 becomes "18".
			if (Integer.toHexString(temp).length() == 1) {
				result = "0" + Integer.toHexString(temp);
			} else {
				result = Integer.toHexString(temp);
			}
			// The device object's own status string is replaced before sending, so later reads of
			// it see the requested values.
			tranDevice.setDevdata(subtype + versions + innerTempN + on + mode + speed + result);
			send(tranDevice);
		}
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {// 多播回来的数据
		super.lanReceiveControlResult(serverCmd);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Util.cancelProgressDialog(context);
				initData();
				refreshView();
			}
		});
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {// 组播回来的数据
		super.lanReceiveStatusChangeNotification(serverCmd);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Util.cancelProgressDialog(context);
				initData();
				refreshView();
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// 根据id 判断点击的是什么控件
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;

		case R.id.iv_timer:
			intent = new Intent(Air_CentralMainActivity.this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;

		// Offline or missing devices get a toast and nothing is sent.
		case R.id.onB:
			// 判断设备是否在线
			if (device == null || !device.isOnline()) {
				// 设备不在线则函式不执行
				Util.showToast(context, context.getResources().getString(R.string.er105));
				return;
			}
			// 切换开关状态
			if (tranDevice != null && on != null) {
				// Any code other than "A0" counts as on and switches to "A0".
				if (on.equals("A0")) {
					on = "A1";
				} else {
					on = "A0";
				}
				// 完成opc数据组合后发送到控制设备
				sendData();
			}
			break;

		case R.id.iv_device_info:
			intent = new Intent(Air_CentralMainActivity.this, Device_MsgActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;

		case R.id.iv_air_model:// 空调模式
			if(device == null || !device.isOnline())
			{
				
				Util.showToast(context, context.getResources().getString(R.string.er105));
				return;
			}
			// A new popup is built on every tap with the current device and the shared
			// itemsOnClick, and is shown offset upward by the bottom bar's height.
			menuWindow_mode = new SelectPicPopupWindowAir_Central_Mode(this, device, itemsOnClick);
			// 显示窗口
			menuWindow_mode.showAtLocation((View) this.findViewById(R.id.air), -1, 0,
					-layout_bottom.getHeight()); // 设置layout在PopupWindow中显示的位置
			// Marks the mode button as selected and clears the speed button.
			setLineDown(0);
			break;

		case R.id.iv_air_windspeed:// 空调风速
			if(device == null || !device.isOnline())
			{
				
				Util.showToast(context, context.getResources().getString(R.string.er105));
				return;
			}
			menuWindow_speed = new SelectPicPopupWindowAir_Central_WindSpeed(this, device, itemsOnClick);
			// 显示窗口
			menuWindow_speed.showAtLocation((View) this.findViewById(R.id.air), -1, 0,
					-layout_bottom.getHeight());
			setLineDown(1);
			break;
		default:
			break;
		}
	}

	/**
	 * TODO 区分是空调模式还是风速 变化选中状态
	 * 
	 * @param i
	 */
	private void setLineDown(int i) {
		// 0 selects the mode button and 1 the speed button; any other value clears both.
		iv_air_model.setSelected(i == 0 ? true : false);
		iv_air_windspeed.setSelected(i == 1 ? true : false);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Calls finish after the default back handling.
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Starts analytics page timing, paired with the end call in onPause.
		MobclickAgent.onPageStart("中央空调空调主页"); //统计页面
		MobclickAgent.onResume(context);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("中央空调空调主页");
		MobclickAgent.onPause(context);
	}
	
	/**
	 * Labels the mode button; the same code means different modes per subtype, so "B1" reads as
	 * cooling on "0001" and heating otherwise. An unknown code shows the generic mode label, and
	 * subtype and mode must already be parsed.
	 */
	public void selectMode(){
		if (subtype.equals("0001")) {// 三代机
			if (mode.equals("A1")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_cold_wind));
			} else if (mode.equals("A2")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_warm_wind));
			} else if (mode.equals("B0")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_auto));
			} else if (mode.equals("B1")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_make_cold));
			} else if (mode.equals("B2")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_remove_wet));
			} else if (mode.equals("B3")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_make_hot));
			} else if (mode.equals("B4")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_song_wind));
			} else {
				iv_air_model.setText(context.getResources().getString(R.string.air_model));
			}
		} else {
			if (mode.equals("B4")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_song_wind));
			} else if (mode.equals("B2")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_make_cold));
			} else if (mode.equals("B1")) {
				iv_air_model.setText(context.getResources().getString(R.string.air_model_make_hot));
			} else {
				iv_air_model.setText(context.getResources().getString(R.string.air_model));
			}
		}
	}
	/**
	 * Speed "A0" reuses the auto-mode label; an unknown code shows the generic wind-speed label.
	 */
	public void selectSpeed(){
		if (speed.equals("A0")) {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_model_auto));
		} else if (speed.equals("A1")) {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_wind_speed_high));
		} else if (speed.equals("A2")) {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_wind_speed_middle));
		} else if (speed.equals("A3")) {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_wind_speed_low));
		} else {
			iv_air_windspeed.setText(context.getResources().getString(R.string.air_wind_speed));
		}
	}
}
