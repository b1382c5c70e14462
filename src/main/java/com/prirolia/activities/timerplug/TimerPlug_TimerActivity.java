/*
 * An Android screen that edits or deletes one timer slot of a smart plug. onCreate reads a device
 * id and a TimerPlugDean from the intent, initData looks the device up in GlobalData, and
 * refreshView turns the stored hex time and two-character mode code into fields and views. The
 * user then changes the shared fields hour, minute, isOn, isTimerPoint, time_minute and int_mode
 * through the toggles, tabs, wheels and popups. Save or delete packs these fields into a hex
 * command string, sets it on the device and sends it. isSave/isDel decide which later replies
 * count as success; a matching reply shows success and closes the screen after one second.
 */
package com.prirolia.activities.timerplug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.bean.TimerPlugDean;
import com.prirolia.custom_view.LightRgbTagView;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowHourAndMinute_Time;
import com.prirolia.popwindow.SelectPicPopupWindowMinute_Time;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimerPlug_TimerActivity extends ParActivity implements View.OnClickListener {
	Button btn_cancel;
	TextView txt_timer_on, txt_timer_off, txt_start_time, txt_continued_time, txt_mode;
	WheelView wheelView_hour, wheelView_minute, wheelView_1, wheelView_2;
	LinearLayout layout_switch_bg, layout_left, layout_right;
	LightRgbTagView lightRgbTagView;
	Context context = this;
	/**
	 * Captured once at creation; for a new timer (isNo_Timer) its hour and minute become the
	 * default start time.
	 */
	Calendar c = Calendar.getInstance();
	/**
	 * Filled by setWheelView with two-digit labels, "00".."23" and "00".."59", so a wheel index
	 * equals the value it shows.
	 */
	String[] hourStr = new String[24];
	String[] minuteStr = new String[60];
	/**
	 * hour 0-23 and minute 0-59 form the start time, time_minute is the duration in minutes, and
	 * int_mode (0 or 1) is the state chosen with the mode arrows.
	 */
	int hour = 0, minute = 0, time_minute = 0, int_mode = 0;
	/**
	 * isOn is the action of a point-of-time timer; isTimerPoint follows the selected tab and
	 * decides which mode byte sendSaveData builds.
	 */
	boolean isOn = false, isTimerPoint = true;
	TimerPlugDean data;
	String device_id;
	Device device;
	DialogWithWaitTip dialogWithWaitTip;
	/**
	 * Set by onClick just before sending; while both are false, isMyReply rejects every reply.
	 */
	boolean isSave = false, isDel = false;

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timerplug_timer);

		device_id = getIntent().getStringExtra("device_id");
		data = (TimerPlugDean) getIntent().getSerializableExtra("TimerPlugDean");

		// initData must run first because it sets device, which save and delete need; findView
		// must run before refreshView, which writes into the views.
		initData();
		findView();
		refreshView();
		// Message arg1 9 for this device, after a save or delete, is the device's answer. The
		// dialog shows success, then after one second it is dismissed and the screen closes.
		setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					if (!isMyReply(((CMD09_ServerControlResult) msg.obj).getStatus())) {
						break;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(dialogWithWaitTip!=null&&!dialogWithWaitTip.isNull()){
								if(isSave){
									dialogWithWaitTip.seText(context.getResources().getString(R.string.save)+context.getResources().getString(R.string.success));
								}
								if(isDel){
									dialogWithWaitTip.seText(context.getResources().getString(
											R.string.delete)
											+ context.getResources().getString(R.string.success));
								}
								dialogWithWaitTip.setImage(true);
							}
						}
					});
					// The close is posted even when the dialog is already gone, so any matching
					// reply finishes the screen one second later.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							if(dialogWithWaitTip!=null){
								dialogWithWaitTip.cancel();
							}
							finish();
						};
					}, 1000);
					break;

				default:
					break;
				}
			}
		});
	}

	public void findView() {
		layout_switch_bg = (LinearLayout) findViewById(R.id.layout_switch_bg);
		wheelView_hour = (WheelView) findViewById(R.id.wheelView_hour);
		wheelView_minute = (WheelView) findViewById(R.id.wheelView_minute);
		wheelView_1 = (WheelView) findViewById(R.id.wheelView_1);
		wheelView_2 = (WheelView) findViewById(R.id.wheelView_2);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		txt_timer_on = (TextView) findViewById(R.id.timer_on);
		txt_timer_off = (TextView) findViewById(R.id.timer_off);
		txt_start_time = (TextView) findViewById(R.id.txt_start_time);
		txt_continued_time = (TextView) findViewById(R.id.txt_continued_time);
		txt_mode = (TextView) findViewById(R.id.txt_mode);
		lightRgbTagView = (LightRgbTagView) findViewById(R.id.lightRgbTagView);
		layout_left = (LinearLayout) findViewById(R.id.layout_left);
		layout_right = (LinearLayout) findViewById(R.id.layout_right);

		ViewGroup.LayoutParams params_off = txt_timer_off.getLayoutParams();
		// Integer division comes first: a 1080-pixel screen gives 1080/7 = 154, then 154*3 = 462
		// pixels for each of the two toggles.
		params_off.width = Utils.getScreenWidth((Activity) context) / 7 * 3;
		params_off.height = ViewGroup.LayoutParams.MATCH_PARENT;
		txt_timer_off.setLayoutParams(params_off);

		ViewGroup.LayoutParams params_on = txt_timer_on.getLayoutParams();
		params_on.width = Utils.getScreenWidth((Activity) context) / 7 * 3;
		params_on.height = ViewGroup.LayoutParams.MATCH_PARENT;
		txt_timer_on.setLayoutParams(params_on);

		lightRgbTagView.setLeftText(context.getResources().getString(R.string.point_of_time));
		lightRgbTagView.setRightText(context.getResources().getString(R.string.time_slot));
		lightRgbTagView.setOnTagChangeListener(new LightRgbTagView.OnTagChangeListener() {

			@Override
			public void tagChange(View view, boolean isLeftSelect) {
				selectView(isLeftSelect);
			}
		});

		// Turning a wheel only stores the new index in hour or minute; it does not refresh
		// txt_start_time as the popup callback does.
		wheelView_hour.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					hour = newValue;
				}
			}
		});

		wheelView_minute.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					minute = newValue;
				}
			}
		});
	}

	public void refreshView() {
		// With no TimerPlugDean nothing is decoded or shown, and every field keeps its initial
		// value.
		if (data != null) {
			if (data.isNo_Timer()) {
				hour = c.get(Calendar.HOUR_OF_DAY);
				minute = c.get(Calendar.MINUTE);
				selectView(true);
				setOn();
			} else {
				// Hour and minute are stored as hex text, e.g. "0c" gives 12 and "1e" gives 30.
				hour = Integer.parseInt(data.getHour(), 16);
				minute = Integer.parseInt(data.getMinute(), 16);

				// The first mode character picks point of time (0) or time slot (1); for a point
				// timer the second character is the on/off action, "01" meaning on.
				if (data.getTimer_mode().equals("00") || data.getTimer_mode().equals("01")) {
					time_minute = 0;
					selectView(true);
					if (data.getTimer_mode().equals("00")) {
						setOff();
					} else {
						setOn();
					}
				} else if (data.getTimer_mode().equals("10") || data.getTimer_mode().equals("11")) {
					setOn();
					selectView(false);
					// The duration is stored as binary text, e.g. "001111" gives 15 minutes;
					// int_mode then takes the second mode character.
					time_minute = Integer.valueOf(data.getTimer_time(), 2);
					if (data.getTimer_mode().equals("10")) {
						int_mode = 0;
					} else {
						int_mode = 1;
					}
				}
			}
			setTextMode();
			setWheelView(hour, minute);
			setStartTimer();
			setContinuedTimer();
			// A new timer has nothing to delete, so the delete button is hidden.
			if(data.isNo_Timer()){
				btn_cancel.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_save:
			isSave = true;
			isDel = false;
			sendSaveData();
			break;
		case R.id.timer_on:
			setOn();
			break;
		case R.id.timer_off:
			setOff();
			break;
		case R.id.btn_cancel:
			isSave = false;
			isDel = true;
			sendDelData();
			break;
		case R.id.img_mode_up:
			checkMode_up();
			break;
		case R.id.img_mode_down:
			checkMode_down();
			break;

		case R.id.layout_start:
			// The popup gets fresh empty arrays and the current time; its callback writes the
			// picked time back and refreshes the label.
			new SelectPicPopupWindowHourAndMinute_Time(this, new String[24], new String[60], hour, minute,
					new SelectPicPopupWindowHourAndMinute_Time.CallBackListener() {
						@Override
						public void CallBack(int h, int m) {
							hour = h;
							minute = m;
							setStartTimer();
						}
					}).showAtLocation(btn_cancel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.layout_continued:
			new SelectPicPopupWindowMinute_Time(this, new String[60], time_minute,
					new SelectPicPopupWindowMinute_Time.CallBackListener() {
						@Override
						public void CallBack(int m) {
							time_minute = m;
							setContinuedTimer();
						}
					}).showAtLocation(btn_cancel, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * Both the tag view's listener and refreshView call this, so the tab, the visible panel and
	 * isTimerPoint stay in step.
	 */
	public void selectView(Boolean isLeftSelect) {
		if (isLeftSelect) {
			isTimerPoint = true;
			lightRgbTagView.setSelect(true);
			layout_left.setVisibility(View.VISIBLE);
			layout_right.setVisibility(View.GONE);
		} else {
			isTimerPoint = false;
			lightRgbTagView.setSelect(false);
			layout_left.setVisibility(View.GONE);
			layout_right.setVisibility(View.VISIBLE);
		}
	}

	private void setWheelView(int hour, int minute) {
		for (int i = 0; i < hourStr.length; i++) {
			hourStr[i] = i < 10 ? "0" + i : "" + i;
		}
		for (int j = 0; j < minuteStr.length; j++) {
			minuteStr[j] = j < 10 ? "0" + j : "" + j;
		}
		wheelView_hour.setViewAdapter(new ArrayWheelAdapter<String>(context, hourStr));
		wheelView_minute.setViewAdapter(new ArrayWheelAdapter<String>(context, minuteStr));
		// The two side wheels each get a single blank entry.
		wheelView_1.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
		wheelView_2.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[] { "" }));
		wheelView_hour.setVisibleItems(6);
		wheelView_minute.setVisibleItems(6);
		wheelView_hour.setCyclic(true);
		wheelView_minute.setCyclic(true);
		// Because labels start at "00", the index passed here is the value itself.
		wheelView_hour.setCurrentItem(hour);
		wheelView_minute.setCurrentItem(minute);
	}

	public void setOn() {
		isOn = true;
		txt_timer_on.setSelected(true);
		txt_timer_off.setSelected(false);
		layout_switch_bg.setBackgroundResource(R.drawable.img_timeropen_bg);
	}

	public void setOff() {
		isOn = false;
		txt_timer_on.setSelected(false);
		txt_timer_off.setSelected(true);
		layout_switch_bg.setBackgroundResource(R.drawable.img_timerclose_bg);
	}

	public void checkMode_up() {
		// int_mode is clamped to 0..1; the arrows only move within that range.
		if (int_mode < 1) {
			int_mode++;
			setTextMode();
		}
	}

	public void checkMode_down() {
		if (int_mode > 0) {
			int_mode--;
			setTextMode();
		}
	}

	public void setTextMode() {
		// 0 shows the "off" string and 1 the "on" string; any other value leaves the text
		// unchanged.
		switch (int_mode) {
		case 0:
			txt_mode.setText(context.getResources().getString(R.string.off));
			break;
		case 1:
			txt_mode.setText(context.getResources().getString(R.string.on));
			break;

		default:
			break;
		}
	}

	public void setStartTimer() {
		// Each part is padded to two digits, e.g. hour 7 and minute 5 give "07:05".
		String str = "";
		if (hour < 10) {
			str += "0" + hour + ":";
		} else {
			str += hour + ":";
		}
		if (minute < 10) {
			str += "0" + minute;
		} else {
			str += minute;
		}
		txt_start_time.setText(str);
	}

	public void setContinuedTimer() {
		txt_continued_time.setText(time_minute + context.getResources().getString(R.string.minute));
	}

	public String getTimer() {
		// The binary text is left-padded to six digits, e.g. 15 gives "1111" then "001111"; an
		// input of 0 gives "000000". Values of 64 and above already have seven or more digits and
		// come back unpadded.
		String str = Integer.toBinaryString(time_minute);
		if (str.length() == 1) {
			str = "00000" + str;
		} else if (str.length() == 2) {
			str = "0000" + str;
		} else if (str.length() == 3) {
			str = "000" + str;
		} else if (str.length() == 4) {
			str = "00" + str;
		} else if (str.length() == 5) {
			str = "0" + str;
		}
		return str;
	}

	private void initData() {
		try {
			if (device_id != null) {
				// The search locks the list object GlobalData.getInfos() returns and keeps the
				// first entry whose id matches. If nothing matches, or the id is missing, device
				// stays null and save and delete do nothing.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er0));
			}
		} catch (Exception e) {
			// Any exception from the lookup is only printed, leaving device as it was.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void sendSaveData() {
		if (device != null) {
			dialogWithWaitTip = new DialogWithWaitTip(
					context,
					context.getResources().getString(R.string.save)
							+ context.getResources().getString(R.string.air_wind_speed_middle));
			dialogWithWaitTip.show();
			// device is the same object held in the GlobalData list, so setDevdata below changes
			// that shared instance; a device that is not a TranDevice throws ClassCastException
			// here.
			TranDevice tranDevice = ((TranDevice) device);
			// Enable flag "1", then the slot digit, as the list screen sends: slot "02" gives "8512".
			String str = "85" + "1" + Integer.parseInt(data.getNum());
			// toHexString gives lowercase hex without padding, so 12 becomes "c" and is padded to
			// "0c"; minute 30 becomes "1e".
			String str_hour = Integer.toHexString(hour);
			String str_minute = Integer.toHexString(minute);
			if (str_hour.length() == 1) {
				str += "0" + str_hour;
			} else {
				str += str_hour;
			}
			if (str_minute.length() == 1) {
				str += "0" + str_minute;
			} else {
				str += str_minute;
			}
			// The mode byte is built from eight bits whose first two match the codes refreshView
			// reads: "01" or "00" for a point timer turning on or off, "10" or "11" plus the six
			// duration bits from getTimer for a slot.
			if (isTimerPoint) {
				if (isOn) {
					str += Tool_TypeTranslated.binaryString2hexString("01000000");
				} else {
					str += Tool_TypeTranslated.binaryString2hexString("00000000");
				}
			} else {
				if (int_mode==0) {
					str += Tool_TypeTranslated.binaryString2hexString("10" + getTimer());
				} else {
					str += Tool_TypeTranslated.binaryString2hexString("11" + getTimer());
				}
			}
			tranDevice.setDevdata(str);
			send(tranDevice);
		}
	}
	
	public void sendDelData() {
		if (device != null) {
			dialogWithWaitTip = new DialogWithWaitTip(
					context,
					context.getResources().getString(R.string.delete)
							+ context.getResources().getString(R.string.air_wind_speed_middle));
			dialogWithWaitTip.show();
			TranDevice tranDevice = ((TranDevice) device);
			// A delete sends the slot number exactly as stored, followed by "FFFFFF"; slot "02"
			// gives "8502FFFFFF".
			String str = "85"+data.getNum()+"FFFFFF";
			tranDevice.setDevdata(str);
			send(tranDevice);
		}
	}
	
	@Override
	public void receiveCMDFC(Message msg) {
		// Online notifications get only the base handling here; the LAN override below deals with
		// completion.
		super.receiveCMDFC(msg);
	}

	/**
	 * True for a control result about this device after a save or delete was sent.
	 */
	private boolean isMyReply(Device status) {
		return (isSave || isDel) && status != null && device_id != null && device_id.equals(status.getId());
	}

	// 局域网设备控制结果返回
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		// The base handling always runs first, even for replies this screen ignores.
		super.lanReceiveControlResult(serverCmd);
		if (!isMyReply(((CMD09_ServerControlResult) serverCmd).getStatus())) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(dialogWithWaitTip!=null&&!dialogWithWaitTip.isNull()){
					if(isSave){
						dialogWithWaitTip.seText(context.getResources().getString(R.string.save)+context.getResources().getString(R.string.success));
					}
					if(isDel){
						dialogWithWaitTip.seText(context.getResources().getString(
								R.string.delete)
								+ context.getResources().getString(R.string.success));
					}
					if(dialogWithWaitTip!=null){
						dialogWithWaitTip.setImage(true);
					}
				}
			}
		});
		// As in the server path, the dialog is cancelled and the screen finishes one second after
		// a matching result.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if(dialogWithWaitTip!=null){
					dialogWithWaitTip.cancel();
				}
				finish();
			};
		}, 1000);
	}

	// 接受到局域网上的设备状态通知的监听器
	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		// After a save or delete, a status notification about this plug is also treated as
		// success and closes the screen.
		if (!isSave && !isDel) {
			return;
		}
		// OR-ing over the list means any matching entry is enough; an empty list leaves isMine
		// false and the notification is ignored.
		boolean isMine = false;
		for (Device status : ((CMDFC_ServerNotifiOnline) serverCmd).getDeviceList()) {
			isMine |= isMyReply(status);
		}
		if (!isMine) {
			return;
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(dialogWithWaitTip!=null&&!dialogWithWaitTip.isNull()){
					if(isSave){
						dialogWithWaitTip.seText(context.getResources().getString(R.string.save)+context.getResources().getString(R.string.success));
					}
					if(isDel){
						dialogWithWaitTip.seText(context.getResources().getString(
								R.string.delete)
								+ context.getResources().getString(R.string.success));
					}
					if(dialogWithWaitTip!=null){
						dialogWithWaitTip.setImage(true);
					}
				}
			}
		});
		// A matching notification closes the screen on the same one-second schedule as a control
		// result.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if(dialogWithWaitTip!=null){
					dialogWithWaitTip.cancel();
				}
				finish();
			};
		}, 1000);
	}
}
