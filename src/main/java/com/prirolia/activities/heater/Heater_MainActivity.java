/*
 * Shows and controls one heater device chosen by the "device_id" extra, looked up in the shared
 * GlobalData list. onCreate sends a "load" CMD66 request off the UI thread. The CMD67 reply
 * becomes the map field, which refreshView parses into t17extra. The "ir" value then picks one of
 * three views: the type-choice dialog, a single toggle tied to characters 12–13 of the device's
 * devdata, or a key grid backed by HeaterAdapter. Grid actions, toggle presses and dialog choices
 * go back out through seedData or a "save" CMD66, and device replies re-run stateData or
 * refreshView.
 */
package com.prirolia.activities.heater;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.air.Air_PowerInfoActivity;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.adapter.HeaterAdapter;
import com.prirolia.config.bean.T17Extra;
import com.prirolia.dialog.DialogWithCheckHeaterType;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Util;

import java.util.Map;

public class Heater_MainActivity extends ParActivity implements View.OnClickListener {

	/**
	 * Kept as a field so the anonymous listeners and the inner TimeCount can reach the activity.
	 */
	Context context = this;

	TextView tv_title;
	ImageView img_no_infrared;
	GridView gridView;

	RelativeLayout layout_no_infrared;
	RelativeLayout layout_infrared;

	/**
	 * Mirrors the toggle's selected state: true when devdata characters 12–13 read "80"; onClick
	 * flips it before writing it back.
	 */
	boolean flag;
	String device_id;

	HeaterAdapter adapter;
	/**
	 * Last action code passed up by the adapter; 105 marks a pending learn that ends on an ir == 1
	 * status in stateData or when TimeCount finishes.
	 */
	int action = 0;

	Device device;
	Map<String, String> map;
	/**
	 * True when the server sent ir as "true"/"false" rather than "1"/"0", so showCheckType saves
	 * it back in the same form.
	 */
	boolean isBoolean = false;
	T17Extra t17extra = new T17Extra();
	TimeCount timecount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_heater_main);
		// May be null; initData then shows an error toast and device stays null.
		device_id = getIntent().getStringExtra("device_id");
		// Must run before findView, which reads device to set the title.
		initData();

		findView();
		showProgressDialog();
		// The load request runs off the UI thread; its answer arrives later through receiveCMD67,
		// which also dismisses the progress dialog.
		new Thread(new Runnable() {

			@Override
			public void run() {
				CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
				cmd66.setAct("load");
				cmd66.setId(device_id);
				PublicCmdHelper.getInstance().sendCmd(cmd66);
			}
		}).start();

		// Ten-second window at one-second ticks; onTick does nothing, so only onFinish matters.
		timecount = new TimeCount(10000, 1000);

		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// Only arg1 == 9 is handled, by re-reading the device state.
				switch (msg.arg1) {
				case 9:
					stateData();
					break;
				default:
					break;
				}
			}
		});
	}

	public void findView() {

		tv_title = (TextView) findViewById(R.id.tv_title);
		img_no_infrared = (ImageView) findViewById(R.id.img_no_infrared);
		gridView = (GridView) findViewById(R.id.girdView);
		layout_infrared = (RelativeLayout) findViewById(R.id.layout_infrared);
		layout_no_infrared = (RelativeLayout) findViewById(R.id.layout_no_infrared);

		img_no_infrared.setOnClickListener(this);

		if (device != null) {
			tv_title.setText(device.getName());
		} else {
			tv_title.setText("");
		}
	}

	public void initData() {
		try {
			if (device_id != null) {
				// Linear scan under the shared list's lock; the first matching id wins, and with
				// no match device keeps its previous value.
				synchronized (GlobalData.getInfos()) {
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
	// 获取服务器返回的数据
	protected void receiveCMD67(Message msg) {
		super.receiveCMD67(msg);

		CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;

		map = cmd67.getInfo();
		refreshView();
		Util.cancelAllDialog(context);
	}

	@Override
	// 获取设备返回的数据
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		// Re-fetches device from the global list so refreshView and the adapter see the latest
		// devdata.
		initData();
		refreshView();
		Util.cancelAllDialog(context);
	}

	public void stateData() {
		if (t17extra != null) {
			// Success is reported only while a 105 action is pending, so an ir == 1 status at
			// other times does nothing here.
			if (t17extra.ir == 1 && action == 105) {
				Util.showToast(context, context.getResources().getString(R.string.study_success));
				timecount.cancel();
				action = 0;
				// the learned key now reads as learned in the grid
				initData();
				refreshView();
			}
			if (t17extra.ir == 0) {
				initData();
				TranDevice tranDevice = (TranDevice) device;
				// Guards the substring below, which needs at least 14 characters.
				if (tranDevice == null || tranDevice.getDevdata().length() < 14) {
					return;
				}
				StringBuffer sb = new StringBuffer(tranDevice.getDevdata());
				// Characters 12–13 hold one hex byte; "80" shows the toggle as on, anything else
				// as off.
				if (sb.substring(12, 14).equals("80")) {
					img_no_infrared.setSelected(true);
					flag = true;
				} else {
					img_no_infrared.setSelected(false);
					flag = false;
				}
			}

		}
	}

	public void refreshView() {
		// Before the first CMD67 reply map is null and nothing is drawn.
		if (map != null) {
			for (Map.Entry<String, String> entry : map.entrySet()) {

				if (entry.getKey().equals("ir")) {
					// Example: "1" gives ir = 1 with isBoolean false, and "false" gives ir = 0
					// with isBoolean true. An unknown value gives -1, and a missing "ir" key
					// leaves ir as it was.
					if (entry.getValue().equals("true")) {
						t17extra.ir = 1;
						isBoolean = true;
					} else if (entry.getValue().equals("1")) {
						t17extra.ir = 1;
						isBoolean = false;
					} else if (entry.getValue().equals("false")) {
						t17extra.ir = 0;
						isBoolean = true;
					} else if (entry.getValue().equals("0")) {
						t17extra.ir = 0;
						isBoolean = false;
					} else {
						t17extra.ir = -1;
					}

				}

				if (entry.getKey().equals("name0")) {
					// Empty names fall back to localized defaults; name3 to name5 all share the
					// "custom" string.
					if (entry.getValue().equals("")) {
						t17extra.name0 = context.getResources().getString(R.string.power_key);
					} else {
						t17extra.name0 = entry.getValue();
					}
				}
				if (entry.getKey().equals("name1")) {
					if (entry.getValue().equals("")) {
						t17extra.name1 = context.getResources().getString(R.string.temperature_up);
					} else {
						t17extra.name1 = entry.getValue();
					}
				}
				if (entry.getKey().equals("name2")) {
					if (entry.getValue().equals("")) {
						t17extra.name2 = context.getResources().getString(R.string.temperature_down);
					} else {
						t17extra.name2 = entry.getValue();
					}
				}
				if (entry.getKey().equals("name3")) {
					if (entry.getValue().equals("")) {
						t17extra.name3 = context.getResources().getString(R.string.custom);
					} else {
						t17extra.name3 = entry.getValue();
					}
				}
				if (entry.getKey().equals("name4")) {
					if (entry.getValue().equals("")) {
						t17extra.name4 = context.getResources().getString(R.string.custom);
					} else {
						t17extra.name4 = entry.getValue();
					}
				}
				if (entry.getKey().equals("name5")) {
					if (entry.getValue().equals("")) {
						t17extra.name5 = context.getResources().getString(R.string.custom);
					} else {
						t17extra.name5 = entry.getValue();
					}
				}

			}

			// An unknown type makes the user pick one before anything is shown.
			if (t17extra.ir == -1) {
				showCheckType();
			} else if (t17extra.ir == 0) {
				// Layouts are swapped only when needed, so repeated refreshes don't toggle
				// visibility.
				if (layout_no_infrared.getVisibility() == View.GONE) {
					layout_infrared.setVisibility(View.GONE);
					layout_no_infrared.setVisibility(View.VISIBLE);
				}
				TranDevice tranDevice = (TranDevice) device;
				// Here devdata must be exactly 40 characters, stricter than the 14-character check
				// in stateData.
				if (tranDevice != null && tranDevice.getDevdata().length() == 40) {

					StringBuffer sb = new StringBuffer(tranDevice.getDevdata());
					if (sb.substring(12, 14).equals("80")) {
						img_no_infrared.setSelected(true);
						flag = true;
					} else {
						img_no_infrared.setSelected(false);
						flag = false;
					}
				}

			} else {
				// The first switch to the grid builds the adapter and its listener; later
				// refreshes only push new data into that adapter.
				if (layout_infrared.getVisibility() == View.GONE) {
					adapter = new HeaterAdapter(context, device, t17extra);
					gridView.setAdapter(adapter);
					layout_infrared.setVisibility(View.VISIBLE);
					layout_no_infrared.setVisibility(View.GONE);

					adapter.setSeedDataListener(new HeaterAdapter.SeedDataListener() {

						@Override
						public void CallBack(TranDevice t, int act) {
							// Stored before seedData so that seedData sees 105 and starts the
							// timer.
							action = act;
							seedData(t);
						}
					});
				} else {
					if (adapter != null) {
						adapter.setDatas(t17extra);
						adapter.setDevice(device);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_right: {

			Intent intent = new Intent(this, Device_MsgActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);

			break;
		}

		case R.id.img_time: {
			Intent intent = new Intent(this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		}

		case R.id.img_no_infrared: {
			if (device != null) {
				if (device.isOnline()) {
					// The flag and image flip first, and only a 40-character devdata is then
					// edited and sent.
					flag = !flag;
					img_no_infrared.setSelected(flag);
					TranDevice tranDevice = (TranDevice) device;
					if (tranDevice.getDevdata().length() == 40) {

						StringBuffer sb = new StringBuffer(tranDevice.getDevdata());
						if (flag) {
							sb.replace(12, 14, "80");
						} else {
							sb.replace(12, 14, "00");
						}
						// 103 gives "67", exactly two hex digits, so replacing characters 8–9
						// keeps devdata at 40 characters; setDevdata changes the shared device
						// object itself.
						String desc = Integer.toHexString(103);
						sb.replace(8, 10, desc);
						tranDevice.setDevdata(sb.toString());
						seedData(tranDevice);
					}
				} else {
					Util.showToast(context, context.getResources().getString(R.string.er105));
				}
			}
			break;
		}
		case R.id.img_change: {
			showCheckType();
			break;
		}
		case R.id.img_metering:
			Intent intents = new Intent(context, Air_PowerInfoActivity.class);
			intents.putExtra("device_id", device_id);
			startActivity(intents);
			break;
		default:
			break;
		}

	}

	public void showProgressDialog() {
		// Posted to the UI thread so it works from any thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				Util.showProgressDialog(context, getResources().getString(R.string.isgetting));

			}

		});
	}

	public void showCheckType() {
		// The callback's action "L" saves ir as off ("false" or "0"), and any other value saves it
		// as on, following isBoolean.
		new DialogWithCheckHeaterType(context, context.getResources().getString(R.string.change_device_type), context.getResources()
				.getString(R.string.heater_has_remote_control), context.getResources().getString(R.string.tip17), context.getResources()
				.getString(R.string.no_remote_control), context.getResources().getString(R.string.have_remote_control),
				new DialogWithCheckHeaterType.UpdataListener() {

					@Override
					public void callbacks(String action) {
						showProgressDialog();

						if (map != null) {
							// newMap is the same object as map, so these puts also change the
							// cached map.
							Map<String, String> newMap = map;

							newMap.put("name0", t17extra.name0);
							newMap.put("name1", t17extra.name1);
							newMap.put("name2", t17extra.name2);
							newMap.put("name3", t17extra.name3);
							newMap.put("name4", t17extra.name4);
							newMap.put("name5", t17extra.name5);
							// Icon values are turned to strings by concatenation, since the info
							// map holds only strings.
							newMap.put("icon0", t17extra.icon0 + "");
							newMap.put("icon1", t17extra.icon1 + "");
							newMap.put("icon2", t17extra.icon2 + "");
							newMap.put("icon3", t17extra.icon3 + "");
							newMap.put("icon4", t17extra.icon4 + "");
							newMap.put("icon5", t17extra.icon5 + "");
							if (action.equals("L")) {
								newMap.remove(map.entrySet().iterator().next().getKey().equals("ir"));
								if (isBoolean) {
									newMap.put("ir", "false");
								} else {

									newMap.put("ir", "0");
								}
							} else {
								newMap.remove(map.entrySet().iterator().next().getKey().equals("ir"));
								if (isBoolean) {
									newMap.put("ir", "true");
								} else {
									newMap.put("ir", "1");
								}
							}
							// The server's CMD67 answer to this save comes back through
							// receiveCMD67, which re-parses ir and redraws the matching layout.
							CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
							cmd66.setAct("save");
							cmd66.setId(device_id);
							cmd66.setInfo(newMap);
							PublicCmdHelper.getInstance().sendCmd(cmd66);
						}
					}
				}).show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismisses any open progress dialog when the activity leaves the foreground.
		Util.cancelAllDialog(context);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Util.cancelAllDialog(context);
		finish();
	}

	public void seedData(TranDevice tranDevice) {
		// Only learning actions (105) start the timeout; every command is sent through the
		// inherited send.
		if (action == 105) {
			timecount.start();
		}
		send(tranDevice);
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// LAN control results and status notices both re-check learn success and the toggle state.
		stateData();
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		stateData();
	}

	/**
	 * Countdown that bounds how long a 105 learn may stay pending.
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// No success arrived within ten seconds; action is reset so a late ir == 1 status no
			// longer reports success.
			Util.showToast(context, context.getResources().getString(R.string.study_failure));
			timecount.cancel();
			action = 0;
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
}
