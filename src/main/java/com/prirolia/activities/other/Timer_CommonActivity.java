/*
 * Lets the user create a new timer, or edit or delete an existing one, for a single device, then
 * sends the result to the server. onCreate reads the device id and, when editing, the timer
 * position from the intent, looks up the device and the timer in GlobalData, and builds a bottom
 * menu of operate views that fits the device type. Each operate view writes the user's choices
 * into this activity's fields through its callback, and sendSave packs those fields into the
 * device object and sends an add or modify command. Server replies arrive through the handler
 * callback: arg1 25 is the add result and 35 is the delete result.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD18_AddTimerTask;
import com.prirolia.protocol.cmd.client.CMD20_ModifyTimer;
import com.prirolia.protocol.cmd.client.CMD22_DelTimer;
import com.prirolia.protocol.cmd.server.CMD19_ServerAddTimerResult;
import com.prirolia.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.timer.AirCentarlOperateView;
import com.prirolia.timer.AirOperateView;
import com.prirolia.timer.AirerModeOperateView;
import com.prirolia.timer.BathHeaterOperateView;
import com.prirolia.timer.CurtainSacleOperateView;
import com.prirolia.timer.LightModeOperateView;
import com.prirolia.timer.PlugModeOperateView;
import com.prirolia.timer.RepeatTimeOperateView;
import com.prirolia.timer.TVLockModeOperateView;
import com.prirolia.timer.TimerOperateView;
import com.prirolia.util.TimerTaskHelper;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 普通定时操作界面
 */
public class Timer_CommonActivity extends ParActivity implements View.OnClickListener {
	Context context = this;

	ImageView img_return; // 返回图标
	Button btn_save; // 保存按钮
	Button btn_cancel; // 取消按钮
	LinearLayout layout_root; // 底部菜单

	String device_id; // 设备ID

	/**
	 * Index of the edited timer inside timerList; it comes from the second entry of the "data"
	 * extra and is left at 0 for a new timer.
	 */
	int position; // 定时列表中调整Item的位置
	TimerInfo timerInfo; // 定时对象

	Device device; // 设备对象
	boolean isNew; // 是否新建定时
	/**
	 * Set by initJudgeView for types 1 to 3 when the device's power count is not exactly 1 (so 0
	 * counts too), and passed to TimerOperateView.
	 */
	boolean isMultiplex = false; // 是否有多路开关
	
	/**
	 * Filled by the PlugModeOperateView callback for multi-way plugs; sendSave rebuilds it for the
	 * light and TV-lock types.
	 */
	List<Power> power = new ArrayList<Power>(); // 插座开关数组
	boolean lock_arr = false; // 五路电视锁状态
	/**
	 * Two flags set by LightModeOperateView; sendSave stores entry 1 in power 0 and entry 0 in
	 * power 1.
	 */
	boolean[] light_arr = new boolean[] { false, false }; // 灯的状态数组
	/**
	 * Four flags set by AirerModeOperateView; sendSave refuses to save unless at least one is true
	 * and maps each flag to one bit of the devdata.
	 */
	boolean[] airer_operate_arr = new boolean[] { false, false, false, false }; // 晾衣机操作数组
	
	List<TimerInfo> timerList; // 定时列表
	
	List<Boolean> day_list = new ArrayList<Boolean>(); // 周期
	boolean isrepeated = false; // 是否重复定时
	/**
	 * Written by the TimerOperateView callback; it picks the on or off action that sendSave
	 * encodes.
	 */
	boolean isOn = true; // 定时开关
	
	int hour = 0; // 定时时
	int minute = 0; // 定时分

	TimerTask task; // 定时任务

	/**
	 * For types 5 and 10 the callback stores the chosen value minus 16, so 26 becomes 10; the
	 * default 25 is sent unchanged if no callback fires.
	 */
	int current_temperature = 25;// 温度
	AirOperateView airOperateView;
	AirCentarlOperateView airCentarlOperateView;
	String mode; // 模式
	String speed; // 风速
	String induced; // 导向
	/**
	 * Filled only for type 20, with "A1" when on and "A0" when off.
	 */
	String on; // 开关指令

	/**
	 * Set by CurtainSacleOperateView; sendSave treats "00" and "0B" as special codes and parses
	 * any other value as a decimal percentage.
	 */
	String instructions = "05"; // 窗帘指令
	/**
	 * A bit string that sendSave converts to hex with binaryString2hexString.
	 */
	String bathHeaterState = "00";// 浴霸指令

	/**
	 * Shared by the save and delete paths; the handler updates and cancels it, and onDestroy
	 * cancels it as well.
	 */
	DialogWithWaitTip dialogWithWaitTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer_common);
		// A "device_id" extra means a new timer; otherwise the "data" string array carries the
		// device id at index 0 and the list position at index 1, and the existing timer is loaded.
		device_id = getIntent().getStringExtra("device_id");
		if (device_id == null) {
			String[] data = getIntent().getExtras().getStringArray("data");
			device_id = data[0];
			position = Integer.parseInt(data[1]);
			isNew = false;
			initData_Timer();
		} else {
			isNew = true;
		}
		// The order matters: initJudgeView needs the device from initData_Device, the timerInfo
		// from initData_Timer, and the layout_root found by findView, because every operate view
		// is added into that layout.
		initData_Device();
		findView();
		initJudgeView();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@SuppressWarnings("rawtypes")
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// 添加定时服务器返回结果
				case 25:
					// Stops the 3-second timer that onClick started and re-enables save right
					// away, since the reply has arrived.
					TimerTaskHelper.getInstance().cancelControlTimer();
					btn_save.setEnabled(true);
					CMD19_ServerAddTimerResult cmd19 = (CMD19_ServerAddTimerResult) msg.obj;
					GlobalData.getInfos();
					if (cmd19.isResult()) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
									dialogWithWaitTip.seText(context.getResources().getString(R.string.save)
											+ context.getResources().getString(R.string.success));
									dialogWithWaitTip.setImage(true);
								}

							}
						});
						// On success the "success" text stays visible for one second, then the
						// dialog closes and the activity finishes.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

							@Override
							public void run() {
								if (dialogWithWaitTip != null) {
									dialogWithWaitTip.cancel();
								}
								Timer_CommonActivity.this.onBackPressed();
							}
						}, 1000);

					} else {
						TimerTaskHelper.getInstance().cancelControlTimer();
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
									dialogWithWaitTip.seText(context.getResources().getString(R.string.save)
											+ context.getResources().getString(R.string.fail));
								}

							}
						});
						// On failure the dialog closes after one second but the activity stays
						// open, so the user can try again.
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

							@Override
							public void run() {
								if (dialogWithWaitTip != null) {
									dialogWithWaitTip.cancel();
								}
							}
						}, 1000);
					}
					break;
				// 删除服务器返回条件结果
				case 35:
					CMD23_ServerDelTimerResult cmd23 = (CMD23_ServerDelTimerResult) msg.obj;
					if (cmd23.isResult()) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
									dialogWithWaitTip.seText(context.getResources().getString(R.string.delete)
											+ context.getResources().getString(R.string.success));
									dialogWithWaitTip.setImage(true);
								}
							}
						});
						// Finds the deleted timer by schedinfo id and writes the shortened list
						// back to GlobalData.timerMap; the break right after remove ends the loop
						// before the iterator moves over the changed list.
						for (TimerInfo timerInfo : timerList) {
							if (timerInfo.getSchedinfo().getId().equals(cmd23.getSchedinfo().getId())) {
								timerList.remove(timerInfo);
								GlobalData.timerMap.put(device_id, timerList);
								break;
							}
						}
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

							@Override
							public void run() {
								if (dialogWithWaitTip != null) {
									dialogWithWaitTip.cancel();
								}
								Timer_CommonActivity.this.onBackPressed();
							}
						}, 1000);

					} else {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
									dialogWithWaitTip.seText(context.getResources().getString(R.string.delete)
											+ context.getResources().getString(R.string.fail));
								}
							}
						});
						new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

							@Override
							public void run() {
								if (dialogWithWaitTip != null) {
									dialogWithWaitTip.cancel();
								}
							}
						}, 1000);
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * 实例化控件
	 */
	public void findView() {
		layout_root = (LinearLayout) findViewById(R.id.layout_root);
		img_return = (ImageView) findViewById(R.id.img_return);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_save = (Button) findViewById(R.id.btn_save);
		if (isNew) {
			btn_cancel.setText(context.getResources().getString(R.string.str_cancel));
		}
	}

	/**
	 * 初始化定时数据数据
	 */
	private void initData_Timer() {
		// When timerMap is null, timerList starts empty and timerInfo stays null.
		if (GlobalData.timerMap != null) {
			timerList = GlobalData.timerMap.get(device_id);
			// Uses position as a direct index into this device's list, so the position must match
			// the list the caller showed.
			timerInfo = timerList.get(position);
		} else {
			timerList = new ArrayList<TimerInfo>();
		}
	}

	/**
	 * 初始化数据源数据
	 */
	public void initData_Device() {
		// 获取该设备的上报状态
		try {
			if (device_id != null) {
				// Locks the shared device list while scanning it; the first device whose id
				// matches is kept, and device stays null if none matches.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				// Shows a toast, but the early branches of onCreate have already assigned
				// device_id, so this runs only if the intent gave no usable id.
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断设备类型，生成底部菜单
	 */
	public void initJudgeView() {
		// Builds nothing when the device was not found; in that case sendSave later shows the er0
		// toast.
		if (device != null) {
			switch (device.getType()) {
			case 1:
			case 2:
			case 3:
				// Only flags multi-way switches here; the plug view itself is chosen further down,
				// where more than one power gets PlugModeOperateView.
				if (device.getPower().size() != 1) {
					isMultiplex = true;
				}
				break;
			case 6:
			case 11:
			case 12:// 彩光灯泡
				new LightModeOperateView(context, layout_root, isNew, timerInfo,
						new LightModeOperateView.LightModeListener() {

					@Override
					public void CallBack(boolean[] arr) {
						light_arr = arr;
					}
				}).show();
				break;
			case 7:// 五路电视锁
				new TVLockModeOperateView(context, layout_root, isNew, timerInfo,
						new TVLockModeOperateView.TVLockModeListener() {

					@Override
					public void CallBack(boolean lock) {
						lock_arr = lock;
					}
				}).show();
				break;
			case 28:// 晾衣机
				new AirerModeOperateView(context, layout_root, isNew, timerInfo,
						new AirerModeOperateView.AirerModeListener() {

					@Override
					public void CallBack(boolean[] airer_operate_arr) {
						Timer_CommonActivity.this.airer_operate_arr = airer_operate_arr;
					}
				}).show();
				break;
			case 30:// 百分比窗帘
				new CurtainSacleOperateView(context, layout_root, isNew, timerInfo,
						new CurtainSacleOperateView.CurtainSacleListener() {

					@Override
					public void CallBack(String i) {
						instructions = i;
					}
				}).show();
				break;
			default:
				break;
			}
			// The time and on/off view is added for every device type, after any type-specific
			// mode view and before the repeat or air view.
			new TimerOperateView(context, layout_root, device.getType(), isNew, isMultiplex, timerInfo,
					new TimerOperateView.TimerListener() {
						// 定时开关和时间的回调
						@Override
						public void CallBack(boolean isOn, int hour, int minute) {
							Timer_CommonActivity.this.isOn = isOn;
							Timer_CommonActivity.this.hour = hour;
							Timer_CommonActivity.this.minute = minute;
							// Forwards the on/off state to an air view so it can follow the timer
							// switch; the null checks are needed because the air views are created
							// after this view is shown.
							if (device.getType() == 10 || device.getType() == 5) {
								if (airOperateView != null) {
									if (Timer_CommonActivity.this.isOn) {
										airOperateView.isOn(true);
									} else {
										airOperateView.isOn(false);
									}
								}
							} else if (device.getType() == 20) {
								if (airCentarlOperateView != null) {
									if (Timer_CommonActivity.this.isOn) {
										airCentarlOperateView.isOn(true);
									} else {
										airCentarlOperateView.isOn(false);
									}
								}
							}

						}
					}).show();
			// Types 5 and 10 share AirOperateView, which also supplies the repeat days, so no
			// separate repeat view is added for them.
			if (device.getType() == 10 || device.getType() == 5) {// 空调
				airOperateView = new AirOperateView(context, layout_root, isNew, new AirOperateView.UpDataListener() {

					@Override
					public void CallBack(int temperature, String flag_mode, String flag_speed, String flag_induced,
							boolean repeat, List<Boolean> day_array) {

						// Example: a chosen 26 is stored as 10, and sendSave later writes that
						// value into the device with setTemp.
						current_temperature = temperature - 16;
						mode = flag_mode;
						speed = flag_speed;
						induced = flag_induced;
						day_list = day_array;
						isrepeated = repeat;
					}
				});
				airOperateView.setDevice(device);
				airOperateView.setDatas(timerInfo);
				airOperateView.show();
			} else if (device.getType() == 20) {// 中央空调
				airCentarlOperateView = new AirCentarlOperateView(context, layout_root, isNew, new AirCentarlOperateView.UpDataListener() {

					@Override
					public void CallBack(int temperature, String flag_mode, String flag_speed, boolean repeat,
							List<Boolean> day_array) {
						// Kept in ℃: sendSave writes it into the devdata as it is.
						current_temperature = temperature;
						mode = flag_mode;
						speed = flag_speed;
						day_list = day_array;
						isrepeated = repeat;
					}
				});
				airCentarlOperateView.setDevice(device);
				airCentarlOperateView.setDatas(timerInfo);
				airCentarlOperateView.show();
			} else {
				// Plugs with more than one power get per-way controls plus repeat days; single
				// plugs get only the repeat-day view.
				if (device.getType() == 1 || device.getType() == 2 || device.getType() == 3) {
					if (device.getPower().size() > 1) {
						new PlugModeOperateView(context, layout_root, isNew, device.getPower().size(), timerInfo,
								new PlugModeOperateView.PlugModeListener() {

									@Override
									public void CallBack(List<Power> powers, List<Boolean> day_list, boolean isRepeat) {
										Timer_CommonActivity.this.power = powers;
										Timer_CommonActivity.this.day_list = day_list;
										Timer_CommonActivity.this.isrepeated = isRepeat;
									}
								}).show();
					} else {
						new RepeatTimeOperateView(context, layout_root, isNew, timerInfo,
								new RepeatTimeOperateView.RepeatTimeListener() {

							@Override
							public void CallBack(List<Boolean> day_list, boolean isRepeat) {

								Timer_CommonActivity.this.day_list = day_list;
								Timer_CommonActivity.this.isrepeated = isRepeat;
							}
						}).show();
					}
				} else {
					// Type 39 gets a view that reports a state bit string together with the repeat
					// days; every other type falls back to the plain repeat-day view.
					if (device.getType() == 39) {
						new BathHeaterOperateView(context, layout_root, isNew, timerInfo,
								new BathHeaterOperateView.UpDataListener() {

									@Override
									public void CallBack(String strState, List<Boolean> day_list, boolean isRepeat) {
										bathHeaterState = strState;
										Timer_CommonActivity.this.day_list = day_list;
										Timer_CommonActivity.this.isrepeated = isRepeat;
									}
								}).show();
					} else {
						new RepeatTimeOperateView(context, layout_root, isNew, timerInfo,
								new RepeatTimeOperateView.RepeatTimeListener() {

							@Override
							public void CallBack(List<Boolean> day_list, boolean isRepeat) {

								Timer_CommonActivity.this.day_list = day_list;
								Timer_CommonActivity.this.isrepeated = isRepeat;
							}
						}).show();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return: // 返回
			onBackPressed();
			break;
		case R.id.btn_save: // 保存
			if (isNew) {// 新建定时
				btn_save.setEnabled(false);
				// Save stays disabled to block double sends, and the timer below turns it back on
				// after 3000 ms even if sendSave returned early on a validation toast.
				sendSave();
				// 3秒后重新启用保存按钮
				TimerTaskHelper.getInstance().startControlTimer(new java.util.TimerTask() {

					@Override
					public void run() {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								btn_save.setEnabled(true);
							}
						});
					}
				}, 3000);
			} else {
				// When editing, the activity finishes right after sending the modify command,
				// without waiting for a reply.
				sendSave();
				onBackPressed();
			}
			break;
		case R.id.btn_cancel: // 取消
			if (isNew) {
				onBackPressed();
			} else {
				new DialogWithOkAndCancel(context, context.getResources().getString(R.string.tip), context
						.getResources().getString(R.string.is_del_timing), context.getResources().getString(
						R.string.str_cancel), context.getResources().getString(R.string.str_ok),
						new DialogWithOkAndCancel.UpDataListener() {

							@Override
							public void Callback() {
								// Deleting sends CMD22 with the existing schedinfo id; the reply
								// is handled by case 35 in the handler.
								if (PublicCmdHelper.getInstance().isConnected()) {
									dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(
											R.string.delete)
											+ context.getResources().getString(R.string.air_wind_speed_middle));
									dialogWithWaitTip.show();

									CMD22_DelTimer CMD22_DelTimer = new CMD22_DelTimer(timerInfo.getSchedinfo()
											.getId());
									PublicCmdHelper.getInstance().sendCmd(CMD22_DelTimer);
								} else {
									Util.showToast(context, context.getResources().getString(R.string.er0));
								}
							}
						}).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * 按钮提交定时数据的对应事件
	 */
	@SuppressWarnings("rawtypes")
	public void sendSave() {
		// Needs a logged-in user and a resolved device; otherwise only the er0 toast is shown.
		if (GlobalData.userInfo != null && device != null) {
			boolean is_save = false;
			switch (device.getType()) {
			case 1:
			case 2:
			case 3:
				if (device.getPower().size() > 1) {
					device.setPower(power);
				} else {
					device.setPower(isOn);
				}
				break;
			case 4:
				device.setPower(isOn);
				break;
			case 5: // 空调
				// An air timer that turns on needs mode, speed and direction all chosen; one that
				// turns off skips the check and zeros them, so the parseInt calls below get "0"
				// instead of null.
				is_save = isOn ? (mode != null && speed != null && induced != null ? true : false) : true;
				if (!is_save) {
					Util.showToast(context, context.getResources().getString(R.string.check_air_mode_speed_adirect));
					return;
				} else {
					if (!isOn) {
						current_temperature = 0;
						mode = "" + 0;
						speed = "" + 0;
						induced = "" + 0;
					}
				}
				AirType5Device aType5Device = (AirType5Device) device;
				aType5Device.setPower(isOn);
				aType5Device.setTemp(current_temperature);
				aType5Device.setMode(Integer.parseInt(mode));
				aType5Device.setSpeed(Integer.parseInt(speed));
				aType5Device.setAdirect(Integer.parseInt(induced));
				aType5Device.setMdirect(0);
				aType5Device.setKeyval(0);
				aType5Device.setSysflag(33);
				device = aType5Device;
				break;
			case 6:
			case 11:
			case 12: // 彩光灯泡
				LightRGBDevice ddevice = (LightRGBDevice) device;
				// Note the swap: power 0 takes light_arr[1] and power 1 takes light_arr[0]; when
				// power 1 is on, brightness2 and freq are both set to 7.
				power = new ArrayList<Power>();
				power.add(new Power(0, light_arr[1]));
				power.add(new Power(1, light_arr[0]));
				ddevice.setPower(power);
				if (power.get(1).isOn()) {
					ddevice.setBrightness2(7);
					ddevice.setFreq(7);
				}
				this.device = ddevice;
				break;
			case 7: // 五路电视锁
				power = new ArrayList<Power>();
				// Power 0 holds the timer's on/off state and power 1 holds the lock flag.
				if (isOn) {
					power.add(new Power(0, true));
				} else {
					power.add(new Power(0, false));
				}
				power.add(new Power(1, lock_arr));
				device.setPower(power);
				break;
			case 10: // 空调
				is_save = isOn ? (mode != null && speed != null && induced != null ? true : false) : true;
				if (!is_save) {
					Util.showToast(context, context.getResources().getString(R.string.check_air_mode_speed_adirect));
					return;
				} else {
					if (!isOn) {
						current_temperature = 0;
						mode = "" + 0;
						speed = "" + 0;
						induced = "" + 0;
					}
				}
				AirTypeADevice aTypeADevice = (AirTypeADevice) device;
				aTypeADevice.setPower(isOn);
				aTypeADevice.setTemp(current_temperature);
				aTypeADevice.setMode(Integer.parseInt(mode));
				aTypeADevice.setSpeed(Integer.parseInt(speed));
				aTypeADevice.setAdirect(Integer.parseInt(induced));
				aTypeADevice.setMdirect(0);
				aTypeADevice.setKeyval(0);
				aTypeADevice.setSysflag(33);

				device = aTypeADevice;
				break;
			case 13:
				device.setPower(isOn);
				break;
			case 15:
				device.setPower(isOn);
				break;
			case 16:
				// 两路状态互斥：开为第0路，关为第1路
				if (isNew) {
					Power newPower1;
					Power newPower2;
					if (!isOn) {
						newPower1 = new Power(0, false);
						newPower2 = new Power(1, true);
					} else {
						newPower1 = new Power(0, true);
						newPower2 = new Power(1, false);
					}
					List<Power> newList = new ArrayList<Power>();
					newList.add(newPower1);
					newList.add(newPower2);
					device.setPower(newList);
					break;
				}
				// For an existing timer whose device already has two powers, the flags are flipped
				// in place; any other count gets a fresh two-entry list.
				if (!isOn) {
					if (device.getPower().size() == 2) {
						device.getPower().get(1).setOn(true);
						device.getPower().get(0).setOn(false);
						break;
					}
					Power offPower1 = new Power(0, false);
					Power offPower2 = new Power(1, true);
					List<Power> offList = new ArrayList<Power>();
					offList.add(offPower1);
					offList.add(offPower2);
					device.setPower(offList);
					break;
				}
				// The on case mirrors the off case: power 0 becomes true and power 1 false.
				if (device.getPower().size() == 2) {
					device.getPower().get(0).setOn(true);
					device.getPower().get(1).setOn(false);
					break;
				}
				Power onPower1 = new Power(0, true);
				Power onPower2 = new Power(1, false);
				List<Power> onList = new ArrayList<Power>();
				onList.add(onPower1);
				onList.add(onPower2);
				device.setPower(onList);
				break;
			case 20:
				// mode and speed come from AirCentarlOperateView; if they are still null, String
				// concatenation writes "null" into the devdata.
				TranDevice yolkDevice = (TranDevice) device;
				device.setPower(isOn);
				if (isOn) {
					on = "A1";
				} else {
					on = "A0";
				}
				// Keeps the first 10 characters of devdata and appends on, mode, speed and the
				// temperature as two hex digits, so 5 becomes "05" and 26 becomes "1a".
				yolkDevice.setDevdata(yolkDevice.getDevdata().substring(0, 10) + on + mode + speed
						+ String.format("%02x", current_temperature));
				this.device = yolkDevice;
				break;
			case 23:
				TranDevice yuDevice = (TranDevice) device;
				// Overwrites fixed two-character hex slots: 12–14 holds "80" for on or "00" for
				// off, 10–12 holds "80", and 8–10 holds "67".
				StringBuffer yuBuffer = new StringBuffer(yuDevice.getDevdata());
				if (isOn) {
					yuBuffer.replace(12, 14, "80");
				} else {
					yuBuffer.replace(12, 14, "00");
				}
				yuBuffer.replace(10, 12, "80");
				yuBuffer.replace(8, 10, Integer.toHexString(0x67));
				yuDevice.setDevdata(yuBuffer.toString());
				this.device = yuDevice;
				break;
			case 28:// 晾衣机
				// Save is allowed only if at least one of the four flags is true.
				for (int i = 0; i < airer_operate_arr.length; i++) {
					if (airer_operate_arr[i]) {
						is_save = true;
					}
				}
				if (!is_save) {
					Util.showToast(context, context.getResources().getString(R.string.select_one_of_the_modes));
					return;
				}
				TranDevice airertranDevice = (TranDevice) device;
				airertranDevice.setPower(isOn);
				// Characters 10–12 of devdata (one hex byte) are turned into a bit string so
				// single bits can be set.
				StringBuffer devdata = new StringBuffer(airertranDevice.getDevdata());
				StringBuffer sb_buffer = new StringBuffer(Tool_TypeTranslated.hexString2binaryString(devdata.substring(
						10, 12)));
				devdata.replace(8, 10, "01");
				if (isOn) {
					// The first two bits encode the action: "01" for on and "10" for off.
					sb_buffer.replace(0, 2, "01");
				} else {
					sb_buffer.replace(0, 2, "10");
				}
				// Bits 5 and 6 are cleared first; flag 0 sets bit 6 only, and flag 1 sets both, so
				// flag 1 overrides flag 0 when both are true.
				sb_buffer.replace(6, 7, "0");
				sb_buffer.replace(5, 6, "0");
				if (airer_operate_arr[0]) {
					sb_buffer.replace(6, 7, "1");
					sb_buffer.replace(5, 6, "0");
				}
				if (airer_operate_arr[1]) {
					sb_buffer.replace(5, 6, "1");
					sb_buffer.replace(6, 7, "1");
				}
				if (airer_operate_arr[2]) {
					sb_buffer.replace(7, 8, "1");
				} else {
					sb_buffer.replace(7, 8, "0");
				}
				// Flag 2 drives bit 7 and flag 3 drives bit 3; each is written either way, so no
				// stale value from the old byte survives.
				if (airer_operate_arr[3]) {
					sb_buffer.replace(3, 4, "1");
				} else {
					sb_buffer.replace(3, 4, "0");
				}
				devdata.replace(10, 12, Tool_TypeTranslated.binaryString2hexString(sb_buffer.toString()));
				// After the edited byte goes back in at 10–12, characters 12–18 are zeroed and
				// 8–10 were set to "01".
				devdata.replace(12, 18, "000000");
				airertranDevice.setDevdata(devdata.toString());
				this.device = airertranDevice;
				break;
			case 30: // 百分比窗帘
				TranDevice splittranDevice = (TranDevice) device;
				splittranDevice.setPower(isOn);
				StringBuffer splitBuffer = new StringBuffer(splittranDevice.getDevdata());
				// "00" and "0B" write fixed codes into 8–12; any other value writes "0101" there
				// and puts the percentage at 12–14 as two hex digits.
				if (instructions.equals("00")) {
					splitBuffer.replace(8, 12, "8080");
				} else if (instructions.equals("0B")) {
					splitBuffer.replace(8, 12, "4040");
				} else {
					splitBuffer.replace(8, 12, "0101");
					// Example: "50" parses to 50, which becomes hex "32"; the default "05" becomes
					// "5" and is padded to "05" because it is below 16.
					String str = Integer.toHexString(Integer.parseInt(instructions));
					if (Integer.parseInt(instructions) < 16) {
						str = 0 + str;
					}
					splitBuffer.replace(12, 14, str);
				}
				splittranDevice.setDevdata(splitBuffer.toString());
				this.device = splittranDevice;
				break;
			case 39: // 浴霸
				TranDevice tranDevice = (TranDevice) device;
				StringBuffer data_buffer = new StringBuffer(tranDevice.getDevdata());
				// The same hex value of the state bits goes into both slots, 4–6 and 6–8.
				data_buffer.replace(4, 6, Tool_TypeTranslated.binaryString2hexString(bathHeaterState));
				data_buffer.replace(6, 8, Tool_TypeTranslated.binaryString2hexString(bathHeaterState));
				tranDevice.setDevdata(data_buffer.toString());
				this.device = tranDevice;
				break;
			default:
				break;

			}
			dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.save)
					+ context.getResources().getString(R.string.air_wind_speed_middle));
			dialogWithWaitTip.show();
			// A new timer gets a random UUID id and is always created enabled; the add reply comes
			// back as arg1 25.
			if (isNew) {
				task = new TimerTask(UUID.randomUUID().toString(), hour, minute, day_list, isrepeated, true);
				CMD18_AddTimerTask cmd18_AddTimerTask = new CMD18_AddTimerTask(task, device);
				PublicCmdHelper.getInstance().sendCmd(cmd18_AddTimerTask);
			} else {
				// Editing changes the existing schedinfo in place, so the object stored in
				// GlobalData.timerMap also shows the new time before the server replies.
				task = timerInfo.getSchedinfo();
				task.setHour(hour);
				task.setMinute(minute);
				task.setDay(day_list);
				task.setRepeated(isrepeated);
				task.setEnabled(true);
				CMD20_ModifyTimer cmd20_ModifyTimer = new CMD20_ModifyTimer(task, device);
				PublicCmdHelper.getInstance().sendCmd(cmd20_ModifyTimer);
			}
		} else {
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Closing of the wait dialog is posted to the UI thread, and any exception is
			// swallowed so destroy still completes.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (dialogWithWaitTip != null) {
						dialogWithWaitTip.cancel();
					}
				}
			});
		} catch (Exception ex) {
		}

	}
}
