/*
 * Shows one device's icon, name and serial number, then lets the user broadcast the stored phone
 * account and password to devices over UDP. onCreate looks the device up by id in the shared
 * GlobalData list, fills the views and starts the shared AppUdpServer, which onDestroy stops
 * again. A button builds a length-prefixed byte frame in synchroUser and sends it with UdpClient.
 * LAN control results and status notifications update the wait dialog and close the screen one
 * second later.
 */
package com.prirolia.activities.robot;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.netinfo.AppUdpServer;
import com.prirolia.netinfo.UdpClient;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.ThreeDES;
import com.prirolia.util.Util;

public class Robot_SettingActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	TextView tv_device_name, tv_device_macAddress;
	ImageView iv_device;
	String device_id, ipAddress;
	Device device;
	LinearLayout layout_robot;
	/**
	 * Two-byte frame header written at the start of every frame built here.
	 */
	public byte[] start = new byte[] { (byte) 0xAA, (byte) 0xAA };
	public int length = 0;
	/**
	 * Command byte placed at offset 3 of the user-sync frame.
	 */
	public byte cmd = (byte) 0x01;
	public int data_length = 0;
	public byte[] USERNAME;
	public int USERNAME_length;
	public byte[] PASSWORD;
	public int PASSWORD_length;
	public byte[] content = new byte[] { 0x00, 0x01 };
	public byte checksum = 0;
	AppUdpServer udpServer;
	DialogWithWaitTip dialogWithWaitTip;
	DeviceIconUtil deviceIconUtil;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("设备信息");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设备信息");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_robot_setting);
		try {
			device_id = getIntent().getStringExtra("device_id");
		} catch (Exception e) {
		}
		// Without an id the screen closes before any UDP server is started, so udpServer stays
		// null; onClick and onDestroy check for that.
		if (device_id == null)
			this.onBackPressed();
		else {
			deviceIconUtil = new DeviceIconUtil(context);
			findView();
			initData();
			initView();
			WifiManager mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			udpServer = AppUdpServer.getInstance(mWifiManager);
			udpServer.setHandler(handler);
			udpServer.startUdp();
		}
	}

	public void findView() {
		tv_device_name = (TextView) findViewById(R.id.tv_device_name);
		tv_device_macAddress = (TextView) findViewById(R.id.tv_device_macAddress);
		iv_device = (ImageView) findViewById(R.id.iv_device);
		layout_robot = (LinearLayout) findViewById(R.id.layout_robot);
	}

	private void initView() {
		if (device != null) {
			iv_device.setImageResource(deviceIconUtil.image(device,true));
			tv_device_name.setText(device.getName());
			tv_device_macAddress.setText("SN: " + device.getId());
		}
	}

	public void initData() {
		try {
			if (device_id != null) {
				// Locks the shared list so it cannot change while being scanned; if no id matches,
				// device stays null and initView leaves the views empty.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else
				Util.showToast(this, context.getResources().getString(R.string.er113));
		} catch (Exception e) {
				e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_syn_user:
			// Skipped when onCreate exited early, because no UDP server was started.
			if (udpServer != null)
				synchroUser();
			break;
		}
	}

	public void sendData() {
		if (device != null) {
			// Only type 35 devices are cast to TranDevice and sent the "88" payload; other types
			// show no dialog and send nothing.
			if (device.getType() == 35) {
				TranDevice tranDevice = ((TranDevice) device);
				tranDevice.setDevdata("88");
				dialogWithWaitTip = new DialogWithWaitTip(context,context.getResources().getString(R.string.recovery) + context.getResources().getString(R.string.air_wind_speed_middle));
				dialogWithWaitTip.show();
				send(tranDevice);
			}
		}
	}

	/**
	 * 局域网控制结果返回
	 */
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
					dialogWithWaitTip.seText(context.getResources().getString(R.string.factory_setting) + context.getResources().getString(R.string.recovery) + context.getResources().getString(R.string.success));
					if (dialogWithWaitTip != null)
						dialogWithWaitTip.setImage(true);
				}
			}
		});
		// Runs one second after the result arrives, so the success text stays visible briefly
		// before the dialog is cancelled and the screen finishes.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialogWithWaitTip != null)
					dialogWithWaitTip.cancel();
				finish();
			}
		}, 1000);
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		// Unlike control results, status notifications are ignored until sendData has created the
		// dialog.
		if (dialogWithWaitTip == null)
			return;
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialogWithWaitTip != null && !dialogWithWaitTip.isNull()) {
					dialogWithWaitTip.seText(context.getResources().getString(R.string.factory_setting) + context.getResources().getString(R.string.recovery) + context.getResources().getString(R.string.success));
					if (dialogWithWaitTip != null)
						dialogWithWaitTip.setImage(true);
				}
			}
		});
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (dialogWithWaitTip != null)
					dialogWithWaitTip.cancel();
				finish();
			}
		}, 1000);
	}

	/**
	 * 同步设备
	 */
	public void synchroDevice() {
		// Fixed 7-byte frame: header, total length 7, command 0x02, then bytes 0x01, 0xFF, 0x00.
		byte[] data = new byte[7];
		data[0] = start[0];
		data[1] = start[1];
		data[2] = (byte) (data.length & 0xFF);
		data[3] = 0x02;
		data[4] = 0x01;
		data[5] = (byte) 0xFF;
		data[6] = 0x00;
		// Goes to the stored setup host, or to the broadcast address when none is stored.
		UdpClient.getInstace().sendData(sPreferenceUtil.getSetupHost("255.255.255.255"), data);
	}

	/**
	 * 同步用户信息
	 */
	public void synchroUser() {
		String username = null;
		try {
			// Account string is phone and user type joined by "%"; if the encryption call throws,
			// the plain string is used instead.
			username = ThreeDES.encryptThreeDESECB(sPreferenceUtil.getPhone() + "%" + GlobalData.getType(), "THREE_DES_KEY_PLACEHOLDER");
		} catch (Exception e) {
			username = sPreferenceUtil.getPhone() + "%" + GlobalData.getType();
		}
		USERNAME = username.getBytes();
		USERNAME_length = username.length();

		String password = null;
		try {
			password = ThreeDES.encryptThreeDESECB(sPreferenceUtil.getPw(), "THREE_DES_KEY_PLACEHOLDER");
		} catch (Exception e) {
			password = sPreferenceUtil.getPw();
		}
		PASSWORD = password.getBytes();
		PASSWORD_length = password.length();

		// Header (2) + total length + command + data length + username length + username +
		// password length + password + checksum; for a 10-character username and an 8-character
		// password this gives 2+1+1+1+1+10+1+8+1 = 26.
		length = 2 + 1 + 1 + 1 + 1 + USERNAME_length + 1 + PASSWORD_length + 1;
		// Counts only the two length bytes and the two strings, so the same example gives 1+10+1+8
		// = 20.
		data_length = 1 + USERNAME_length + 1 + PASSWORD_length;
		byte[] data = new byte[length];
		data[0] = start[0];
		data[1] = start[1];
		// Only the low 8 bits of each length are stored, so a length of 260 would be written as 4.
		data[2] = (byte) (length & 0xFF);
		data[3] = cmd;
		data[4] = (byte) (data_length & 0xFF);
		data[5] = (byte) (USERNAME_length & 0xFF);
		for (int i = 0; i < USERNAME_length; i++) {
			data[6 + i] = USERNAME[i];
		}
		data[6 + USERNAME_length] = (byte) (PASSWORD_length & 0xFF);
		for (int i = 0; i < PASSWORD_length; i++) {
			// Password bytes begin right after its length byte; in the 26-byte example the length
			// is at offset 16, the password fills offsets 17 to 24, and offset 25 holds the
			// checksum.
			data[6 + USERNAME_length + 1 + i] = PASSWORD[i];
		}
		data[length - 1] = checksum;

		UdpClient.getInstace().sendData(sPreferenceUtil.getSetupHost("255.255.255.255"), data);
	}

	@Override
	protected void onDestroy() {
		if (udpServer != null)
			udpServer.stopUpd();
		super.onDestroy();
	}

	/**
	 * Runs on messages the UDP server posts to it: reads the server's IP address and shows it in a
	 * toast; returning false means the message is not marked as handled.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			ipAddress = udpServer.getIpAddress();
			Util.showToast(context, ipAddress.toString());
			System.out.println("收到账号");
			return false;
		}
	});
}
