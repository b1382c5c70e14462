package com.prirolia.activities.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.safe.Safe_MainActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.util.GateDataUtils;
import com.prirolia.util.Util;

/**
 * Home screen of a gate lock (type 25), opened with the lock's "sn" and "device_id". It opens the
 * door with the password kept on this phone (Lock_ForgetActivity sets it) and leads to the lock's
 * records, its list of locks, the password and the settings.
 */
public class Lock_MainActivity extends ParActivity implements View.OnClickListener {

	private ImageView backIM;
	private TextView titleTV;
	private Button openB;
	private LinearLayout historyL, deviceL, pwdL, setL;

	GateLockDevice device;
	String device_id;
	String sn;
	/** Lock model from devdata[0..4]; 1 (the default) has no secondary lock. */
	int childType = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_main);
		device_id = getIntent().getStringExtra("device_id");
		sn = getIntent().getStringExtra("sn");
		// onResume reads the lock from the device list.
		findViews();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				if (msg.arg1 == 9) {
					initData();
				}
			}
		});
	}

	private void findViews() {
		backIM = (ImageView) findViewById(R.id.img_backIM);
		titleTV = (TextView) findViewById(R.id.titleTV);
		openB = (Button) findViewById(R.id.lock_openB);
		historyL = (LinearLayout) findViewById(R.id.lock_historyL);
		deviceL = (LinearLayout) findViewById(R.id.lock_deviceL);
		pwdL = (LinearLayout) findViewById(R.id.lock_pwdL);
		setL = (LinearLayout) findViewById(R.id.lock_setL);
		backIM.setOnClickListener(this);
		openB.setOnClickListener(this);
		historyL.setOnClickListener(this);
		deviceL.setOnClickListener(this);
		pwdL.setOnClickListener(this);
		setL.setOnClickListener(this);
	}

	private void initData() {
		if (device_id == null) {
			Util.showToast(context, context.getResources().getString(R.string.er113));
			return;
		}
		synchronized (GlobalData.getInfos()) {
			for (int i = 0; i < GlobalData.getInfos().size(); i++) {
				if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
					device = (GateLockDevice) GlobalData.getInfos().get(i);
					if (device.getDevdata() != null && device.getDevdata().length() > 30)
						childType = Integer.parseInt(device.getDevdata().substring(0, 4), 16);
					break;
				}
			}
		}
		if (device != null)
			titleTV.setText(device.getName());
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			return;
		case R.id.lock_openB:
			openDoor();
			return;
		case R.id.lock_historyL:
			intent = new Intent(context, Safe_MainActivity.class);
			intent.putExtra("sn", sn);
			break;
		case R.id.lock_deviceL:
			intent = new Intent(context, Lock_DeviceActivity.class);
			break;
		case R.id.lock_pwdL:
			intent = new Intent(context, Lock_ForgetActivity.class);
			intent.putExtra("devicesn", sn);
			break;
		case R.id.lock_setL:
			if (device == null)
				return;
			intent = new Intent(context, Lock_SetActivity.class);
			intent.putExtra("device", device);
			intent.putExtra("childType", childType);
			intent.putExtra("sn", sn);
			break;
		default:
			return;
		}
		intent.putExtra("device_id", device_id);
		startActivity(intent);
	}

	/**
	 * Sends A1 (GateDataUtils.remotePasOpenGate): the lock's sn, the phone's id and the local
	 * password. Without a saved password the user is sent to set one first.
	 */
	private void openDoor() {
		if (device == null || sn == null)
			return;
		if (!device.isOnline()) {
			Util.showToast(context, context.getResources().getString(R.string.er105));
			return;
		}
		String pas = dbHelper.getLockDevicePas(sn);
		if (pas == null || pas.equals("")) {
			Util.showToast(context, context.getResources().getString(R.string.manual_set_pwd));
			Intent intent = new Intent(context, Lock_ForgetActivity.class);
			intent.putExtra("devicesn", sn);
			startActivity(intent);
			return;
		}
		String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
		byte[] data = GateDataUtils.remotePasOpenGate(Util.hexStringToBytes(sn), pas, imei);
		String status = device.getDevdata();
		device.setDevdata(Util.bytesToHexString(data));
		send(device);
		// A command parked for the LAN socket reads devdata when it goes, so the status stays
		// replaced until then.
		if (noSendCmd == null) {
			device.setDevdata(status);
		}
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				initData();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("门锁");
		MobclickAgent.onResume(context);
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("门锁");
		MobclickAgent.onPause(context);
	}
}
