/*
 * Controls a clothes-airer device from a screen whose state lives in a hex string (devdata) on the
 * shared device object. refreshView decodes that string into fields and button states. Clicks,
 * switches and time pickers edit the fields, and sendData packs them back into the string and
 * sends it. Every incoming command, LAN control result or status notification reloads the device
 * from GlobalData and decodes it again, so the screen follows the device rather than its own
 * guesses. Model digits at the start of devdata decide which controls are shown.
 */
package com.prirolia.activities.airer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowAirer_Time;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

public class Airer_MainActivity extends ParActivity implements View.OnClickListener {

	/**
	 * Held as a field so anonymous listeners can fetch resources and show toasts without naming
	 * the outer class.
	 */
	Context context = this;

	Button btn_rise, btn_drop, btn_curtain_pause, btn_bakedry, btn_winddry;
	WiperSwitch swbtn_disinfection, swbtn_lighting;
	TextView txt_title, txt_dry_time, txt_disinfection_time;
	LinearLayout layout_operation_model, layout_disinfection;

	SelectPicPopupWindowAirer_Time menuWindow;

	Device device;
	String device_id;

	/**
	 * 晾衣机控制指令
	 * 状态字节各位：
	 * 第1-2位 00.停止,01上升，10下降
	 * 第3位 0,语音关；1，语音开
	 * 第4位 0,消毒关；1，消毒开
	 * 第5位 0,负离子关；1,负离子开
	 * 第6位 0,风干模式；1，烘干模式
	 * 第7位 0,风干关；1，风干开
	 * 第8位 0,照明灯关；1，照明灯开
	 * 之后依次为：风干分钟、烘干分钟、消毒分钟、
	 * 位置信息：01晾衣架上升到限位器位置了，02晾衣架下降到最低位置了
	 */
	String operate = "";
	/**
	 * Single-character bit fields ("0" or "1") decoded from the state byte; sendData concatenates
	 * them in this declared order after operate to rebuild that byte.
	 */
	String voice = "";
	String disinfection = "";
	String anion = "";
	String bakedry_mode = "";
	String winddry_mode = "";
	String lighting = "";
	/**
	 * Minute counts are stored as ints but travel as two hex digits each, e.g. devdata chars "1e"
	 * become 30.
	 */
	int winddry_minute = 0;
	int bakedry_minute = 0;
	int disinfection_minute = 0;
	/**
	 * Two-character position code from devdata chars 18-20; "01" and "02" trigger the limit toasts
	 * and "01" is required before disinfection can be switched on.
	 */
	String places = "00";

	/**
	 * Set to false in onResume and never set to true in this class.
	 */
	boolean isCheckTime = false;
	boolean isbakedry = false;
	boolean iswinddry = false;
	/**
	 * Lets each limit toast appear once; rise and drop clicks set it back to true so the next
	 * arrival at a limit is reported again.
	 */
	boolean isShowToast = true;

	@Override
	protected void onResume() {
		super.onResume();
		if (isCheckTime) {
			isCheckTime = false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_airer_main);
		// device_id must be set before initData, which uses it to find the device.
		device_id = getIntent().getStringExtra("device_id");
		// Order matters: the device must be loaded before findView sets the title, changeType
		// picks visible controls and refreshView decodes the state.
		initData();
		findView();
		changeType();
		refreshView();
		if (device != null) {
			TranDevice tranDevice = (TranDevice) device;
			StringBuffer buff = new StringBuffer(tranDevice.getDevdata());
			if (buff != null && !("").equals(buff)) {
				if (buff.length() >= 20) {
					// Writes "02" into chars 8-10 (sendData writes "01" there) and sends the
					// unchanged state, so opening the screen sends one message from the current
					// devdata.
					buff.replace(8, 10, "02");
					tranDevice.setDevdata(buff.toString());
					send(tranDevice);
				}
			}
			// Message arg1 9 reloads and redraws the device; every other value is ignored.
			setCallbackListerner(new OnHandlerCallbackListerner() {

				@Override
				public void viewOperator(Message msg) {
					switch (msg.arg1) {
					case 9:
						initData();
						refreshView();
						break;

					default:
						break;
					}
				}

			});
		}
	}

	public void findView() {
		btn_rise = (Button) findViewById(R.id.btn_rise);
		btn_drop = (Button) findViewById(R.id.btn_drop);
		btn_curtain_pause = (Button) findViewById(R.id.btn_curtain_pause);
		btn_bakedry = (Button) findViewById(R.id.btn_bakedry);
		btn_winddry = (Button) findViewById(R.id.btn_winddry);
		swbtn_disinfection = (WiperSwitch) findViewById(R.id.swbtn_disinfection);
		swbtn_lighting = (WiperSwitch) findViewById(R.id.swbtn_lighting);
		txt_title = (TextView) findViewById(R.id.tv_title);
		txt_dry_time = (TextView) findViewById(R.id.txt_dry_time);
		txt_disinfection_time = (TextView) findViewById(R.id.txt_disinfection_time);
		layout_operation_model = (LinearLayout) findViewById(R.id.layout_operation_model);
		layout_disinfection = (LinearLayout) findViewById(R.id.layout_disinfection);
		btn_rise.setOnClickListener(this);
		btn_drop.setOnClickListener(this);
		btn_curtain_pause.setOnClickListener(this);
		btn_bakedry.setOnClickListener(this);
		btn_winddry.setOnClickListener(this);
		txt_dry_time.setOnClickListener(this);
		txt_disinfection_time.setOnClickListener(this);
		if (device != null) {
			txt_title.setText(device.getName());
		}
		swbtn_disinfection
				.setOnChangedListener(new WiperSwitch.OnChangedListener() {
					public void OnChanged(WiperSwitch wiperSwitch,
							boolean CheckState) {
						// 在线
						if (device.isOnline()) {
							// 在顶部
							if (places.equals("01")) {
								// Switching off also clears the disinfection minutes; the two
								// drying minutes are zeroed either way so the command carries no
								// drying time.
								if (CheckState) {
									disinfection = "1";
								} else {
									disinfection = "0";
									disinfection_minute = 0;
								}
								winddry_minute = 0;
								bakedry_minute = 0;
								sendData();
							} else {
								// Away from the top position the switch is turned back off and
								// nothing is sent.
								swbtn_disinfection.setChecked(false);
								Util.showToast(
										context,
										context.getResources().getString(
												R.string.to_top));
							}
						} else {
							Util.showToast(
									context,
									context.getResources().getString(
											R.string.er105));
						}
					}
				});
		swbtn_lighting.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				// 在线
				if (device.isOnline()) {
					if (CheckState) {
						lighting = "1";
					} else {
						lighting = "0";
					}
					// All three minute counts are cleared so a lighting change carries no timer
					// values.
					disinfection_minute = 0;
					winddry_minute = 0;
					bakedry_minute = 0;
					sendData();
				}else{
					Util.showToast(context, context.getResources().getString(R.string.er105));
				}
			}
		});
	}

	public void initData() {
		try {
			if (device_id != null) {
				// Locks the shared list while scanning it; the first entry whose id matches wins.
				// If none matches, device keeps its previous value, which is null on the first
				// call.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId()
								.equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			// Any failure during lookup is only printed, leaving device as it was.
			e.printStackTrace();
		}
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		initData();
		refreshView();
	}

	/**
	 * 按设备型号（数据前4位）显示或隐藏消毒、操作模式和烘干
	 */
	public void changeType() {
		// The first four devdata characters pick the model: "0001" shows disinfection and mode
		// rows, "0002" hides both, "0003" hides disinfection and the bake button, "0004" hides
		// only the bake button, and any other value leaves the layout's defaults.
		TranDevice tranDevice = (TranDevice) device;
		if (tranDevice != null) {
			if (tranDevice.getDevdata() != null) {
				if (tranDevice.getDevdata().length() != 0) {
					String string = tranDevice.getDevdata().substring(0, 4);
					if (string.equals("0001")) {
						layout_disinfection.setVisibility(View.VISIBLE);
						layout_operation_model.setVisibility(View.VISIBLE);
					} else if (string.equals("0002")) {
						layout_disinfection.setVisibility(View.GONE);
						layout_operation_model.setVisibility(View.GONE);
					}else if (string.equals("0003")) {
						layout_disinfection.setVisibility(View.GONE);
						btn_bakedry.setVisibility(View.GONE);
					}else if (string.equals("0004")) {
						btn_bakedry.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	public void refreshView() {
		if (device != null) {
			TranDevice tranDevice = (TranDevice) device;
			// Strings shorter than 20 characters are ignored, so the screen keeps its last state.
			if (tranDevice.getDevdata().length() >= 20) {
				// The state byte (chars 10-12) becomes a bit string; characters 0-7 are split in
				// the bit order described above.
				String state = Tool_TypeTranslated
						.hexString2binaryString(tranDevice.getDevdata()
								.substring(10, 12));
				operate = state.substring(0, 2);
				voice = state.substring(2, 3);
				disinfection = state.substring(3, 4);
				anion = state.substring(4, 5);
				bakedry_mode = state.substring(5, 6);
				winddry_mode = state.substring(6, 7);
				lighting = state.substring(7, 8);
				// Each minute field is two hex digits, e.g. "0a" parses to 10.
				winddry_minute = Integer.parseInt(tranDevice.getDevdata()
						.substring(12, 14), 16);
				bakedry_minute = Integer.parseInt(tranDevice.getDevdata()
						.substring(14, 16), 16);
				disinfection_minute = Integer.parseInt(tranDevice.getDevdata()
						.substring(16, 18), 16);
				places = tranDevice.getDevdata().substring(18, 20);
				// Exactly one of rise, drop and pause is selected and disabled to match the motion
				// bits; "11" changes none of them.
				if (operate.equals("01")) {
					rise(true);
					drop(false);
					pause(false);
				} else if (operate.equals("10")) {
					rise(false);
					drop(true);
					pause(false);
				} else if (operate.equals("00")) {
					rise(false);
					drop(false);
					pause(true);
				}
				if (disinfection.equals("1")) {
					swbtn_disinfection.setChecked(true);
					// A zero minute count clears the label instead of showing "0".
					if (disinfection_minute == 0) {
						txt_disinfection_time.setText("");
					} else {
						txt_disinfection_time.setText(disinfection_minute
								+ context.getResources().getString(
										R.string.minute));
					}
				} else {
					swbtn_disinfection.setChecked(false);
					txt_disinfection_time.setText("");
				}
				if (lighting.equals("1")) {
					swbtn_lighting.setChecked(true);
				} else {
					swbtn_lighting.setChecked(false);
				}

				// Both mode bits set means bake drying, which hides the wind button; bake 0 with
				// wind 1 means wind drying; any other pair turns both off.
				if (bakedry_mode.equals("1") && winddry_mode.equals("1")) {
					bakedry(true);
					winddry(false);
					// Visibility and label changes are posted to the main looper, so they apply
					// after refreshView returns.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							btn_winddry.setVisibility(View.GONE);
							if (bakedry_minute == 0) {
								txt_dry_time.setText("");
							} else {
								txt_dry_time.setText(bakedry_minute
										+ context.getResources().getString(
												R.string.minute));
							}
						}
					});
				} else if (bakedry_mode.equals("0") && winddry_mode.equals("1")) {
					winddry(true);
					bakedry(false);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							btn_winddry.setVisibility(View.VISIBLE);
							if (winddry_minute == 0) {
								txt_dry_time.setText("");
							} else {
								txt_dry_time.setText(winddry_minute
										+ context.getResources().getString(
												R.string.minute));
							}
						}
					});
				} else {
					winddry(false);
					bakedry(false);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							btn_winddry.setVisibility(View.VISIBLE);
							txt_dry_time.setText("");
						}
					});
				}
				// At a limit the button for that direction is released again; the toast shows once
				// until a new rise or drop click sets isShowToast.
				if (places.equals("01")) {
					rise(false);
					if (isShowToast) {
						Util.showToast(context,
								context.getResources().getString(
										R.string.has_reached_the_line));
						isShowToast = false;
					}
				} else if (places.equals("02")) {
					drop(false);
					if (isShowToast) {
						Util.showToast(context, context.getResources()
								.getString(
										R.string.has_reached_the_assembly_line));
						isShowToast = false;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Every click first saves the decoded minutes and zeroes all three, so each command sends
		// zero minutes unless a picker callback sets one. The saved values seed the pickers'
		// starting times.
		int last_winddry_minute = winddry_minute;
		int last_bakedry_minute = bakedry_minute;
		int last_disinfection_minute = disinfection_minute;
		disinfection_minute = 0;
		winddry_minute = 0;
		bakedry_minute = 0;
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_right:
			Intent intent = new Intent(this, Device_MsgActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		case R.id.img_time:
			Intent intent1 = new Intent(this, TimerActivity.class);
			intent1.putExtra("device_id", device_id);
			startActivity(intent1);
			break;
		case R.id.btn_rise:
			if (device.isOnline()) {
				// Motion commands set only the two motion bits; the button states are updated
				// before the echo from the device arrives.
				operate = "01";
				isShowToast = true;
				rise(true);
				drop(false);
				pause(false);
				sendData();
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er105));
			}
			break;
		case R.id.btn_curtain_pause:
			if (device.isOnline()) {
				operate = "00";
				rise(false);
				drop(false);
				pause(true);
				sendData();
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er105));
			}
			break;
		case R.id.btn_drop:
			if (device.isOnline()) {
				operate = "10";
				isShowToast = true;
				rise(false);
				drop(true);
				pause(false);
				sendData();
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er105));
			}
			break;
		case R.id.btn_winddry:
			// Pressing wind drying clears bake; pressing it again while active turns both mode
			// bits off and shows 0 minutes.
			if (device.isOnline()) {
				bakedry(false);
				if (iswinddry == true) {
					winddry(false);
					winddry_mode = "0";
					bakedry_mode = "0";
					// winddry_minute was zeroed at the top of onClick, so the activating branch
					// below also shows 0.
					txt_dry_time.setText("0"
							+ context.getResources().getString(R.string.minute));
				} else {
					winddry(true);
					winddry_mode = "1";
					bakedry_mode = "0";
					txt_dry_time.setText(winddry_minute
							+ context.getResources().getString(R.string.minute));
				}
				sendData();
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er105));
			}
			break;
		case R.id.btn_bakedry:
			// Bake drying sets both mode bits to "1", the same pair refreshView reads as bake
			// mode, and hides the wind button while active.
			if (device.isOnline()) {
				winddry(false);
				if (isbakedry) {
					bakedry(false);
					winddry_mode = "0";
					bakedry_mode = "0";
					btn_winddry.setVisibility(View.VISIBLE);
					txt_dry_time.setText("0"
							+ context.getResources().getString(R.string.minute));
				} else {
					bakedry(true);
					winddry_mode = "1";
					bakedry_mode = "1";
					btn_winddry.setVisibility(View.GONE);
					txt_dry_time.setText(bakedry_minute
							+ context.getResources().getString(R.string.minute));
				}
				sendData();
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er105));
			}
			break;
		case R.id.txt_dry_time: {
			if (device.isOnline()) {
				// The picker opens only when one drying mode is active; its start value comes from
				// the minutes saved before zeroing.
				if (!isbakedry && !iswinddry) {
					Util.showToast(
							context,
							context.getResources().getString(
									R.string.select_one_of_the_modes));
				} else {
					int int_time = 0;
					if (winddry_mode == null) {
						int_time = 0;
					} else if (!isbakedry && iswinddry) {
						int_time = last_winddry_minute;
					} else if (isbakedry && !iswinddry) {
						int_time = last_bakedry_minute;
					}
					menuWindow = new SelectPicPopupWindowAirer_Time(this,
							new String[36], int_time,
							new SelectPicPopupWindowAirer_Time.UpDataPopupListener() {
								@Override
								public void CallBack(int minute) {
									// The chosen minutes go to the field of the active mode; the
									// other two stay zero from the start of onClick.
									if (!isbakedry && iswinddry) {
										winddry_minute = minute;
									} else if (isbakedry && !iswinddry) {
										bakedry_minute = minute;
									}
									txt_dry_time.setText(minute
											+ context.getResources()
													.getString(R.string.minute));
									sendData();
								}
							});
					menuWindow.showAtLocation(txt_disinfection_time,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er105));
			}
			break;
		}
		case R.id.txt_disinfection_time: {
			if (device.isOnline()) {
				// The disinfection picker opens only while the switch is on; when it is off the
				// click does nothing.
				if (swbtn_disinfection.getChecked()) {
					menuWindow = new SelectPicPopupWindowAirer_Time(this,
							new String[6], last_disinfection_minute,
							new SelectPicPopupWindowAirer_Time.UpDataPopupListener() {
								public void CallBack(int minute) {
									disinfection_minute = minute;
									txt_disinfection_time
											.setText(disinfection_minute
													+ context
															.getResources()
															.getString(
																	R.string.minute));
									sendData();
								}
							});
					menuWindow.showAtLocation(txt_disinfection_time,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er105));
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Rebuilds devdata in place: "01" at chars 8-10, the packed state byte at 10-12, then wind,
	 * bake and disinfection minutes and position, leaving chars 0-8 as they were. Strings shorter
	 * than 20 characters are neither changed nor sent.
	 */
	public void sendData() {
		if (device != null) {
			TranDevice tranDevice = (TranDevice) device;
			if (tranDevice.getDevdata() != null) {
				StringBuffer buffer = new StringBuffer(tranDevice.getDevdata());
				if (buffer != null) {
					if (buffer.length() >= 20) {
						buffer.replace(8, 10, "01");
						// The seven fields concatenate to eight bits in the order operate (two
						// bits), voice, disinfection, anion, bake mode, wind mode, lighting.
						buffer.replace(10, 12,
								Tool_TypeTranslated
										.binaryString2hexString(operate + voice
												+ disinfection + anion
												+ bakedry_mode + winddry_mode
												+ lighting));
						// 分钟数按两位十六进制写入
						String winddry_min = "", bakedry_min = "", disinfection_min = "";
						// Single hex digits are left-padded, e.g. 5 becomes "05" while 30 becomes
						// "1e", keeping each minute field two characters wide.
						if (Integer.toHexString(winddry_minute).length() == 1) {
							winddry_min = "0"
									+ Integer.toHexString(winddry_minute);
						} else {
							winddry_min = Integer
									.toHexString(winddry_minute);
						}
						if (Integer.toHexString(bakedry_minute).length() == 1) {
							bakedry_min = "0"
									+ Integer.toHexString(bakedry_minute);
						} else {
							bakedry_min = Integer
									.toHexString(bakedry_minute);
						}
						if (Integer.toHexString(disinfection_minute).length() == 1) {
							disinfection_min = "0"
									+ Integer.toHexString(disinfection_minute);
						} else {
							disinfection_min = Integer.toHexString(disinfection_minute);
						}
						buffer.replace(12, 14, winddry_min);
						buffer.replace(14, 16, bakedry_min);
						buffer.replace(16, 18, disinfection_min);
						buffer.replace(18, 20, places);
						tranDevice.setDevdata(buffer.toString());
						send(tranDevice);
					}
				}
			}
		}
	}

	/**
	 * Marks the rise button as the current motion by selecting it and disabling it so it cannot be
	 * pressed again; false restores it. drop and pause below follow the same pattern on the UI
	 * thread.
	 */
	public void rise(final boolean is) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btn_rise.setSelected(is);
				btn_rise.setEnabled(!is);
			}
		});

	}

	public void drop(final boolean is) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btn_drop.setSelected(is);
				btn_drop.setEnabled(!is);
			}
		});

	}

	public void pause(final boolean is) {
		this.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				btn_curtain_pause.setSelected(is);
				btn_curtain_pause.setEnabled(!is);
			}
		});

	}

	/**
	 * Keeps isbakedry in step with the button's selected look; onClick reads the flag to decide
	 * toggling and which minutes a picker edits.
	 */
	public void bakedry(boolean is) {
		if (is) {
			isbakedry = true;
			btn_bakedry.setSelected(true);
			btn_bakedry.setTextColor(context.getResources().getColor(
					R.color.color_white));
		} else {
			isbakedry = false;
			btn_bakedry.setSelected(false);
			btn_bakedry.setTextColor(context.getResources().getColor(
					R.color.bg_title));
		}
	}

	/**
	 * Same as bakedry for wind drying, tracked in iswinddry.
	 */
	public void winddry(boolean is) {
		if (is) {
			iswinddry = true;
			btn_winddry.setSelected(true);
			btn_winddry.setTextColor(context.getResources().getColor(
					R.color.color_white));
		} else {
			iswinddry = false;
			btn_winddry.setTextColor(context.getResources().getColor(
					R.color.bg_title));
			btn_winddry.setSelected(false);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// Reloads the device entry, since the shared list may hold updated devdata, then decodes
		// it again.
		initData();
		refreshView();
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		// Status notifications redraw the screen the same way as control results.
		initData();
		refreshView();
	}

}
