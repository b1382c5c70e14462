/*
 * Pairs a scanned QR code with a chosen set of outputs on the plug whose id comes in the intent.
 * onCreate first resolves that id to a Device from the shared global list. Eight toggle buttons
 * then fill a list of flags, and a switch picks a two-character flag. A scan that passes the
 * pattern check is packed with those choices into the device's data string and sent. Afterwards, a
 * control result or status notification naming this device turns the wait dialog to success and
 * closes the screen a second later.
 */
package com.prirolia.activities.timerplug;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.scancode_config.QRCodeView;
import com.prirolia.util.SwitchButton;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TimerPlug_ScanCodeActivity extends ParActivity implements View.OnClickListener, QRCodeView.Delegate {

	Context context = this;
	// title
	TextView tv_title;

	Button btn_1, btn_2, btn_3, btn_4, btn_5, btn_6, btn_7, btn_8;
	SwitchButton switchButton;
	RelativeLayout layout_camera;
	QRCodeView mQRCodeView;

	/**
	 * Two-character flag placed right after the fixed prefix in the sent data; the switch sets
	 * "01" when checked and "00" otherwise.
	 */
	String reversal = "00";
	/**
	 * Holds button 8's flag at index 0 down to button 1's at index 7, so getRoad emits button 8
	 * first. init must fill it before any click, since onClick calls set on indexes 0 to 7 and
	 * would throw on an empty list.
	 */
	List<Boolean> list = new ArrayList<Boolean>();
	boolean isTrue_1 = false, isTrue_2 = false, isTrue_3 = false, isTrue_4 = false, isTrue_5 = false, isTrue_6 = false, isTrue_7 = false,
			isTrue_8 = false;
	String device_id;
	/**
	 * Created only in sendData, so non-null means a code has been sent; isPairReply relies on this
	 * to ignore replies that arrive before any scan.
	 */
	DialogWithWaitTip dialogWithWaitTip;
	/**
	 * Stays null when no entry in the global list matches device_id, and then sendData sends
	 * nothing.
	 */
	Device device;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加设备");
		MobclickAgent.onResume(context);
		// The camera is reopened on every resume because onPause stops it.
		mQRCodeView.startCamera();
		mQRCodeView.startSpotAndShowRect();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timerplug_scancode);
		device_id = getIntent().getStringExtra("device_id");
		findView();
		// initData needs device_id read above; init then builds the flag list from fields that are
		// all still false.
		initData();
		init();

		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// Arg 9 for this device, after a code was sent, is handled the same way as a LAN
				// control result. The dialog shows success, then after one second it is dismissed
				// and the screen closes.
				case 9:
					// Replies about other devices, or any that arrive before a scan, are ignored.
					if (!isPairReply(((CMD09_ServerControlResult) msg.obj).getStatus())) {
						break;
					}
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
								dialogWithWaitTip.seText(context.getResources().getString(R.string.pair)
										+ context.getResources().getString(R.string.success));
								if (dialogWithWaitTip != null) {
									dialogWithWaitTip.setImage(true);
								}
							}
						}
					});

					// The delay lets the success text show before the dialog is cancelled and the
					// activity finishes.
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						@Override
						public void run() {
							if (dialogWithWaitTip != null) {
								dialogWithWaitTip.cancel();
							}
							finish();
						}
					}, 1000L);
					break;
				}
			}
		});
	}

	public void findView() {

		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_1 = (Button) findViewById(R.id.btn_1);
		btn_2 = (Button) findViewById(R.id.btn_2);
		btn_3 = (Button) findViewById(R.id.btn_3);
		btn_4 = (Button) findViewById(R.id.btn_4);
		btn_5 = (Button) findViewById(R.id.btn_5);
		btn_6 = (Button) findViewById(R.id.btn_6);
		btn_7 = (Button) findViewById(R.id.btn_7);
		btn_8 = (Button) findViewById(R.id.btn_8);

		switchButton = (SwitchButton) findViewById(R.id.switchButton);
		layout_camera = (RelativeLayout) findViewById(R.id.layout_camera);

		mQRCodeView = (QRCodeView) findViewById(R.id.zbarview);

		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					reversal = "01";
				} else {
					reversal = "00";
				}
			}
		});

		tv_title.setText(context.getResources().getString(R.string.scan_code) + context.getResources().getString(R.string.pair));

		mQRCodeView.initPreview(true);
		mQRCodeView.setDelegate(this);

	}

	/**
	 * 初始化
	 */
	public void init() {

		list.clear();
		list.add(isTrue_8);
		list.add(isTrue_7);
		list.add(isTrue_6);
		list.add(isTrue_5);
		list.add(isTrue_4);
		list.add(isTrue_3);
		list.add(isTrue_2);
		list.add(isTrue_1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;

		// The button's selected state and its flag flip together; index 7 holds button 1, matching
		// the order set in init.
		case R.id.btn_1:
			btn_1.setSelected(!isTrue_1);
			isTrue_1 = isTrue_1 ? false : true;
			list.set(7, isTrue_1);
			break;
		case R.id.btn_2:
			btn_2.setSelected(!isTrue_2);
			isTrue_2 = isTrue_2 ? false : true;
			list.set(6, isTrue_2);
			break;
		case R.id.btn_3:
			btn_3.setSelected(!isTrue_3);
			isTrue_3 = isTrue_3 ? false : true;
			list.set(5, isTrue_3);
			break;
		case R.id.btn_4:
			btn_4.setSelected(!isTrue_4);
			isTrue_4 = isTrue_4 ? false : true;
			list.set(4, isTrue_4);
			break;
		case R.id.btn_5:
			btn_5.setSelected(!isTrue_5);
			isTrue_5 = isTrue_5 ? false : true;
			list.set(3, isTrue_5);
			break;
		case R.id.btn_6:
			btn_6.setSelected(!isTrue_6);
			isTrue_6 = isTrue_6 ? false : true;
			list.set(2, isTrue_6);
			break;
		case R.id.btn_7:
			btn_7.setSelected(!isTrue_7);
			isTrue_7 = isTrue_7 ? false : true;
			list.set(1, isTrue_7);
			break;
		case R.id.btn_8:
			btn_8.setSelected(!isTrue_8);
			isTrue_8 = isTrue_8 ? false : true;
			list.set(0, isTrue_8);
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// 关闭扫描二维码
		mQRCodeView.stopSpot();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mQRCodeView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加设备");
		MobclickAgent.onPause(context);
		mQRCodeView.stopCamera();
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		// 振动手机
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);

		// With no output selected, nothing is sent and scanning restarts, so the user can pick
		// buttons and scan again.
		if (!isCheck()) {
			Util.showToast(context, context.getResources().getString(R.string.tip31));
			mQRCodeView.startSpotAndShowRect();
			return;
		}

		// Scanning stops only after a code is accepted and sent; a mismatch restarts it.
		if (isCorrectlyScanCode(result)) {
			sendData(result);

			mQRCodeView.stopSpot();
		} else {
			Util.showToast(context, context.getResources().getString(R.string.code_mismatch));
			mQRCodeView.startSpotAndShowRect();
			return;
		}

	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		Util.showToast(context, context.getResources().getString(R.string.scan_error_please_scan_again));
		mQRCodeView.startSpotAndShowRect();
	}

	/** 是否有选择 **/
	public boolean isCheck() {
		boolean ischeck = false;
		// Returns true if any of the eight flags is set; an all-false list gives false.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)) {
				ischeck = true;
			}
		}
		return ischeck;
	}

	/** 获取路数 **/
	public String getRoad() {
		String road = "";
		// Builds one character per flag in list order, e.g. only buttons 1 and 2 selected gives
		// "00000011" before conversion.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i)) {
				road += "1";
			} else {
				road += "0";
			}
		}
		// Six zero characters are appended after the converted value.
		return Tool_TypeTranslated.binaryString2hexString(road) + "000000";
	}

	public void initData() {
		try {
			if (device_id != null) {
				// Searches while holding the shared list's monitor; the first entry with a
				// matching id is used.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				// Without an id the device stays null, so later scans send nothing.
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 发送數據
	 */
	public void sendData(String sn) {
		if (device != null) {
			dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.pair) + context.getResources().getString(R.string.air_wind_speed_middle));
			dialogWithWaitTip.show();
			// The cast throws ClassCastException if the found device is not a TranDevice.
			TranDevice tranDevice = (TranDevice) device;
			// Example: with the switch on, scanned text S and only button 1 selected, this gives
			// "87" + "01" + S + the converted "00000001" + "000000".
			tranDevice.setDevdata(("87" + reversal + sn + getRoad()));
			send(tranDevice);
		}
	}

	/**
	 * 是否正确的二维码
	 * 
	 * @return true:正确 false:错误
	 */
	public boolean isCorrectlyScanCode(String scanResult) {
		// The whole string must match: one or more C, then runs of 1, 5, 2, 5 and 3, then at least
		// eight characters from the bracketed class.
		Pattern p = Pattern.compile("C+1+5+2+5+3+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]+[a-z|A-Z|0-9]");
		Matcher m = p.matcher(scanResult);
		return m.matches();
	}

	/**
	 * True for a control result about this device after a code was sent.
	 */
	private boolean isPairReply(Device status) {
		// Returns false for a null status, a different id, a missing device_id, or any call before
		// sendData created the dialog.
		return dialogWithWaitTip != null && status != null && device_id != null && device_id.equals(status.getId());
	}

	/**
	 * 收到控制结果后提示配对成功并关闭
	 */
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// The superclass handling runs first, whether or not the result concerns this pairing.
		if (!isPairReply(((CMD09_ServerControlResult) serverCmd).getStatus())) {
			return;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The isNull check guards against updating a dialog that can no longer be shown.
				if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
					dialogWithWaitTip.seText(context.getResources().getString(R.string.pair) + context.getResources().getString(R.string.success));
					if (dialogWithWaitTip != null) {
						dialogWithWaitTip.setImage(true);
					}
				}
			}
		});

		// Posted to the main looper so the cancel and finish run on the UI thread, one second
		// after the success text is set.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
				}
				finish();
			}
		}, 1000L);
	}

	/**
	 * 收到状态变化通知后提示配对成功并关闭
	 */
	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		// After a code was sent, a status change notification about this plug is also treated as
		// successful pairing.
		super.lanReceiveStatusChangeNotification(serverCmd);
		// Skips the device loop entirely when no code has been sent.
		if (dialogWithWaitTip == null) {
			return;
		}
		boolean isPair = false;
		// ORs across every entry, so one entry with this device's id is enough, whatever the
		// others hold.
		for (Device status : ((CMDFC_ServerNotifiOnline) serverCmd).getDeviceList()) {
			isPair |= isPairReply(status);
		}
		if (!isPair) {
			return;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
					dialogWithWaitTip.seText(context.getResources().getString(R.string.pair) + context.getResources().getString(R.string.success));
					if (dialogWithWaitTip != null) {
						dialogWithWaitTip.setImage(true);
					}
				}
			}
		});

		// Same one-second close as after a control result.
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
				}
				finish();
			}
		}, 1000L);
	}

}
