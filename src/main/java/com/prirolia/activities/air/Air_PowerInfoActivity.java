/*
 * Shows live electrical readings for one device (energy, power, current, voltage) and an estimated
 * cost, found by the "device_id" extra in the shared GlobalData list. initData locates the device,
 * judgeType casts it by type code and fills the str_ fields, setData copies those fields into the
 * text views, and setcost multiplies the energy by the saved unit price. This chain runs in
 * onCreate's handler (arg1 9), on resume and when a server online notification lists this device.
 * A 6-second timer can poll a TranDevice with control commands; stop and back cancel it.
 */
package com.prirolia.activities.air;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithChangeName_Tip;
import com.prirolia.dialog.DialogWithOkAndCancel;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD08_ControlDevice;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.MyApplication;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class Air_PowerInfoActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	TextView txt_a, txt_w, txt_v, txt_num, txt_kwh;
	ImageView img_electricity_cost;
	/**
	 * Energy value last parsed by setcost; calculationElectricity multiplies it by price.
	 */
	double els;
	float price;
	String str_els, str_ec, str_ev, str_pow;
	TranDevice tranDevice;
	AirTypeADevice airTypeADevice;
	Button btn_clear;
	LinearLayout layout_info;
	boolean tran_flag = false;
	boolean air_A_flag = false;
	boolean heater_flag = false;
	/**
	 * Non-null only while polling; startTimer6s and cancelTimer6s use null as the "not running"
	 * flag.
	 */
	Timer timer6s;
	Device device;
	String device_id;

	@Override
	protected void onResume() {
		// initData already ran in onCreate, so device is set here if the id matched; otherwise the
		// views fall back to "0.0".
		if (device != null) {
			judgeType();
		}
		setData(str_els, str_pow, str_ec, str_ev);
		setcost(str_els);
		if (tran_flag) {
			startTimer6s();
		}
		super.onResume();
		MobclickAgent.onPageStart("数据");
		MobclickAgent.onResume(context);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("数据");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_powerinfo);
		device_id = getIntent().getStringExtra("device_id");
		if (myApplication == null) {
			myApplication = (MyApplication) getApplication();
			sPreferenceUtil = myApplication.sPreferenceUtil;
		}

		findView();
		initData();
		// Message arg1 9 repeats the full lookup and refresh chain; other arg1 values are ignored.
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					initData();
					if (device != null) {
						judgeType();
					}
					setData(str_els, str_pow, str_ec, str_ev);
					setcost(str_els);
					break;
				}
			}
		});
	}

	public void findView() {
		layout_info = (LinearLayout) findViewById(R.id.layout_info);
		txt_kwh = (TextView) findViewById(R.id.txt_kwh);
		txt_w = (TextView) findViewById(R.id.txt_w);
		txt_a = (TextView) findViewById(R.id.txt_a);
		txt_v = (TextView) findViewById(R.id.txt_v);
		txt_num = (TextView) findViewById(R.id.txt_num);
		img_electricity_cost = (ImageView) findViewById(R.id.img_electricity_cost);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		img_electricity_cost.setOnClickListener(this);
		btn_clear.setOnClickListener(this);

		// Makes the info panel as wide as the screen and 70% as tall as that width, e.g. 1080 px
		// wide gives 756 px high.
		ViewGroup.LayoutParams params = layout_info.getLayoutParams();
		params.width = Utils.getScreenWidth((Activity) context);
		params.height = (int) (Utils.getScreenWidth((Activity) context) * 0.7);
		layout_info.setLayoutParams(params);
	}

	/**
	 * If no entry matches, device keeps its previous value; a null id only shows a toast.
	 */
	private void initData() {
		try {
			if (device_id != null) {
				// Locks the shared list so code that also synchronizes on it cannot change it
				// while it is scanned.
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

	public void receiveCMDFC(Message msg) {
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		List<Device> updateList = cmdfc.getDeviceList();
		// Stops at the first entry whose id equals this device's id; the superclass handler still
		// runs afterwards.
		for (Iterator<Device> iterator = updateList.iterator(); iterator.hasNext();) {
			Device dStatus = iterator.next();
			if (device != null && dStatus.getId().equals(device.getId())) {
				initData();
				judgeType();
				setData(str_els, str_pow, str_ec, str_ev);
				setcost(str_els);
				break;
			}
		}
		super.receiveCMDFC(msg);
	}

	private void refreshView_A() {
		// Formats the typed getters with fixed decimals; the energy string is then parsed back by
		// setcost.
		str_els = String.format("%.2f", airTypeADevice.getTtpower());
		str_pow = String.format("%.4f", airTypeADevice.getKw());
		str_ev = String.format("%.1f", airTypeADevice.getVoltage());
		str_ec = String.format("%.3f", airTypeADevice.getCurrent());
		setcost(str_els);
	}

	private void refreshView_Heater(String state) {
		// Data of any other length leaves the str_ fields as they were. Characters 20 to 39 hold
		// four little-endian hex fields: energy (8 chars) in 0.01 units, power and voltage in 0.1
		// units, current in 0.001 units. For example, an energy field "10270000" becomes
		// "00002710", which is 10000, and 10000 × 0.01 prints as "100".
		if (state.length() == 40) {
			StringBuffer buffer_els = new StringBuffer(state.substring(20, 28));
			StringBuffer buffer_pow = new StringBuffer(state.substring(28, 32));
			StringBuffer buffer_ev = new StringBuffer(state.substring(32, 36));
			StringBuffer buffer_ec = new StringBuffer(state.substring(36, 40));
			int int_els = Integer.parseInt(decode(buffer_els.toString()), 16);
			int int_pow = Integer.parseInt(decode(buffer_pow.toString()), 16);
			int int_ev = Integer.parseInt(decode(buffer_ev.toString()), 16);
			int int_ec = Integer.parseInt(decode(buffer_ec.toString()), 16);
			str_els = String.format("%.0f", int_els * 0.01);
			str_pow = String.format("%.1f", int_pow * 0.1);
			str_ev = String.format("%.1f", int_ev * 0.1);
			str_ec = String.format("%.3f", int_ec * 0.001);
		}
	}

	private void startTimer6s() {
		// Does nothing if polling is already running. The first query is sent after 6 s, then
		// every 6 s.
		if (timer6s == null) {
			timer6s = new Timer();
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					// Runs on the Timer thread, which is why sendQueryData posts its toast through
					// runOnUiThread.
					sendQueryData();
				}
			};
			timer6s.schedule(task, 6 * 1000, 6 * 1000);
		}
	}

	private void cancelTimer6s() {
		if (timer6s != null) {
			timer6s.cancel();
			// Clearing the reference lets startTimer6s create a new timer later.
			timer6s = null;
		}
	}

	private void sendQueryData() {
		if (tranDevice == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Util.showToast(context, context.getResources().getString(R.string.er114));
				}
			});
		} else {
			byte[] stateByte = Util.hexStringToBytes(tranDevice.getId());
			byte[] bs = new byte[9];
			bs[0] = stateByte[0];
			bs[1] = stateByte[1];// 大类型
			bs[2] = stateByte[2];// 小类型
			bs[3] = stateByte[3];// 型号
			bs[4] = stateByte[4];// 硬件版本
			bs[5] = stateByte[5];// 软件版本
			bs[6] = stateByte[6];// 序号
			bs[7] = (byte) 1;// 读取数据 长度
			bs[8] = (byte) 7;// 操作类型
			// When there is no connection, nothing is sent. Otherwise the device data is
			// overwritten with the single byte 7, and the device is then wrapped in a control
			// command.
			if (PublicCmdHelper.getInstance().isConnected()) {
				tranDevice.setDevdata(Util.bytesToHexString(new byte[] { (byte) 7 }));
				CMD08_ControlDevice cmd08 = new CMD08_ControlDevice(tranDevice);
				PublicCmdHelper.getInstance().sendCmd(cmd08);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.img_electricity_cost:
			new DialogWithChangeName_Tip(context, context.getResources().getString(R.string.local_electricity_cost),
					context.getResources().getString(R.string.is_rmb), String.valueOf(sPreferenceUtil.getPrice()),
					new DialogWithChangeName_Tip.CallBackListener_() {

						@Override
						public void callback(String content) {
							// An empty entry is ignored. If parsing fails, the toast is shown, and
							// price and the stored preference keep their old values, because price
							// is assigned only after the parse succeeds.
							if (content != null && !content.equals("")) {
								try {
									calculationElectricity(content);
									sPreferenceUtil.setPrice(price);
								} catch (Exception e) {
									Util.showToast(context, context.getResources().getString(
											R.string.illegal_numbers_or_equipment_is_not_online));
								}

							}
						}
					}).show();
			break;
		case R.id.btn_clear:
			new DialogWithOkAndCancel(context, context.getResources().getString(R.string.data_clear), context
					.getResources().getString(R.string.is_data_clear), context.getResources().getString(
					R.string.str_cancel), context.getResources().getString(R.string.str_ok),
					new DialogWithOkAndCancel.UpDataListener() {
						@Override
						public void Callback() {
							// Only the displayed cost and the saved price are reset. After this,
							// setcost computes a cost of 0.
							txt_num.setText("0");
							sPreferenceUtil.setPrice(0);
						}
					}).show();
			break;
		}
	}

	public void onBackPressed() {
		// Stops polling before the activity finishes, so no queries go out after leaving.
		cancelTimer6s();
		finish();
		super.onBackPressed();
	}

	private void judgeType() {
		// Other type codes change no flag and no typed reference, so the branch chosen on the
		// previous call, if any, runs again.
		if (device.getType() == 10) {// 空调
			airTypeADevice = (AirTypeADevice) device;

			tran_flag = false;
			air_A_flag = true;
			heater_flag = false;
		} else if (device.getType() == 23) {// 水暖器
			tranDevice = (TranDevice) device;
			tran_flag = false;
			air_A_flag = false;
			heater_flag = true;
		}
		if (air_A_flag) {
			refreshView_A();
		} else if (heater_flag) {
			refreshView_Heater(tranDevice.getDevdata());
		}
	}

	public void setData(String els, String pow, String ec, String ev) {
		str_els = els;
		str_pow = pow;
		str_ec = ec;
		str_ev = ev;
		// A null field is shown as "0.0", so this works before any device data has been parsed.
		if (str_els != null) {
			txt_kwh.setText(str_els);
		} else {
			txt_kwh.setText("0.0");
		}
		if (str_pow != null) {
			txt_w.setText(str_pow);
		} else {
			txt_w.setText("0.0");
		}
		if (str_ec != null) {
			txt_a.setText(str_ec);
		} else {
			txt_a.setText("0.0");
		}
		if (str_ev != null) {
			txt_v.setText(str_ev);
		} else {
			txt_v.setText("0.0");
		}
	}

	public void setcost(String str) {
		// A null energy string counts as 0, which makes the cost 0.
		els = str != null ? Float.parseFloat(str) : 0;
		calculationElectricity(String.valueOf(sPreferenceUtil.getPrice()));

	}

	@Override
	protected void onStop() {
		cancelTimer6s();
		super.onStop();
	}

	// 反转 将高字节存在低字节
	public String decode(String string) {
		StringBuffer result = new StringBuffer();
		StringBuffer source = new StringBuffer(string);
		for (int i = 0; i < string.length() / 2; i++)
			result.append(source.substring(string.length() - (i + 1) * 2, string.length() - i * 2));
		return result.toString();
	}

	public void calculationElectricity(String content) {
		price = Float.parseFloat(content);
		// For example, energy 12.5 at a price of 0.6 gives 7.5, which prints as "8".
		float sump = (float) (price * Double.parseDouble(String.valueOf(els)));
		String text = String.format("%.0f", sump);
		if (text == null) {
			text = "0";
		}
		// Values of exactly 1000, 10000 or 0, and negative values, fall through to the smallest
		// size.
		if (sump > 0 && sump < 1000) {
			txt_num.setTextSize(60);
		} else if (sump > 1000 && sump < 10000) {
			txt_num.setTextSize(50);
		} else if (sump > 10000 && sump < 100000) {
			txt_num.setTextSize(40);
		} else {
			txt_num.setTextSize(25f);
		}
		txt_num.setText(text);
	}
}
