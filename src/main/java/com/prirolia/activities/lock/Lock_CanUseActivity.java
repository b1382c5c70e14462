/*
 * Shows and toggles the unlock methods of a gate lock; each method is one bit of the last byte of
 * the device's devdata hex string. initData finds the device in the shared list and takes the
 * serial and that flag byte from devdata. initView then reflects each bit in a switch. Flipping a
 * switch sets or clears its bit, and sendData rebuilds the payload with the serial, stores it in
 * devdata and sends the device. Online notifications that list this device, LAN control results
 * and LAN status changes all re-run initData and initView, so the switches follow devdata.
 */
package com.prirolia.activities.lock;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.util.GateDataUtils;
import com.prirolia.util.Util;

public class Lock_CanUseActivity extends ParActivity implements View.OnClickListener, WiperSwitch.OnChangedListener {

	private WiperSwitch figerSwitch, pasSwitch, iCSwitch, remoteSwitch,
			wifiSwitch;
	private ImageView backIM;
	private String deviceId;
	private GateLockDevice gateDevice;
	/**
	 * Flag byte taken from the last byte of devdata; each switch owns one bit.
	 */
	private byte cmd;
	/**
	 * Serial from the intent. initData replaces it when devdata is long enough.
	 */
	String sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_canuse);
		deviceId = getIntent().getStringExtra("device_id");
		sn=getIntent().getStringExtra("sn");
		// initData touches no views, so it can run before findViews; initView needs the views
		// found first.
		initData();
		findViews();
		initView();
		initEventListener();
	}

	private void findViews() {
		backIM = (ImageView) findViewById(R.id.img_backIM);
		figerSwitch = (WiperSwitch) findViewById(R.id.finger_swith);
		pasSwitch = (WiperSwitch) findViewById(R.id.pas_swith);
		iCSwitch = (WiperSwitch) findViewById(R.id.ic_swith);
		remoteSwitch = (WiperSwitch) findViewById(R.id.remote_swith);
		wifiSwitch = (WiperSwitch) findViewById(R.id.wifi_swith);
	}

	private void initData() {
		if (deviceId != null) {
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(deviceId)) {
						gateDevice = (GateLockDevice) GlobalData.getInfos().get(i);
						// Needs at least 15 hex characters (16 - 1). Shorter or empty devdata
						// leaves sn and cmd as they were.
						if (gateDevice.getDevdata() != null
								&& !"".equals(gateDevice.getDevdata())
								&& gateDevice.getDevdata().length() >= 16
								- 1) {
							// Hex characters 4 to 11, which decode to four bytes in sendData. For
							// a 16-character devdata, cmd is its eighth byte.
							sn=gateDevice.getDevdata().substring(4, 4 + 8);
							byte[] datas = Util
									.hexStringToBytes(gateDevice.getDevdata());
							cmd = datas[datas.length - 1];
						}
						break;
					}
				}
			}
		}

	}
	
	private void initEventListener(){
		// Only the back image uses this click listener, so onClick always goes back.
		backIM.setOnClickListener(this);
		figerSwitch.setOnChangedListener(this);
		pasSwitch.setOnChangedListener(this);
		iCSwitch.setOnChangedListener(this);
		remoteSwitch.setOnChangedListener(this);
		wifiSwitch.setOnChangedListener(this);
	}
	

	private void initView()
	{
		// cmd is signed, yet the mask keeps the >= 1 test valid: (byte) 0xC8 is -56, and -56 &
		// 0x80 is 128. Bits 0x80 fingerprint, 0x40 password, 0x20 IC card, 0x10 remote and 0x08
		// wifi each drive one switch (as in the lock's history); the low three bits are not shown.
		if((cmd & 0x80) >=1){
			figerSwitch.setChecked(true);
		} else {
			figerSwitch.setChecked(false);
		}
		if((cmd & (byte) 0x40) >=1){
			pasSwitch.setChecked(true);
		} else {
			pasSwitch.setChecked(false);
		}
		if((cmd & (byte) 0x20) >=1){
			iCSwitch.setChecked(true);
		} else {
			iCSwitch.setChecked(false);
		}
		if((cmd & (byte) 0x10) >=1){
			remoteSwitch.setChecked(true);
		} else {
			remoteSwitch.setChecked(false);
		}
		if((cmd & (byte) 0x08) >=1){
			wifiSwitch.setChecked(true);
		} else {
			wifiSwitch.setChecked(false);
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart("门锁设备配置"); //统计页面
	    MobclickAgent.onResume(context);          //统计时长
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd("门锁设备配置"); 
	    MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View v) {
		onBackPressed();
	}

	@Override
	public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {

		if(wiperSwitch==figerSwitch){
			if(CheckState){
				// Sets or clears one bit and keeps the others. With cmd 0xC8, turning the password
				// switch off gives 0xC8 & ~0x40 = 0x88, and turning the IC switch on gives 0xE8.
				cmd=(byte) (cmd | 0x80);
			}else{
				cmd=(byte) (cmd & ~0x80);
			}
			
			sendData();
		}else if(wiperSwitch==pasSwitch){
			if(CheckState){
				cmd=(byte) (cmd | 0x40);
			}else{
				cmd=(byte) (cmd & ~0x40);
			}
			sendData();
		}else if (wiperSwitch == iCSwitch) {
			if(CheckState){
				cmd=(byte) (cmd | 0x20);
			}else{
				cmd=(byte) (cmd & ~0x20);
			}
			sendData();
		} else if (wiperSwitch == remoteSwitch) {
			if(CheckState){
				cmd=(byte) (cmd | 0x10);
			}else{
				cmd=(byte) (cmd & ~0x10);
			}
			sendData();
		} else {
			// Any other switch reaching here is wifiSwitch, since these five are the only ones
			// given this listener.
			if(CheckState){
				cmd=(byte) (cmd | 0x08);
			}else{
				cmd=(byte) (cmd & ~0x08);
			}
			sendData();
		}

	}
	
	private void sendData()
	{
		// Without a serial nothing is sent, and the bit change stays local.
		if (sn!=null) {
			byte[]sns=Util.hexStringToBytes(sn);
			byte[] data=GateDataUtils.canOpenGate(cmd,sns);
			// The new payload replaces devdata before sending, so a later initData reads the
			// toggled byte back.
			gateDevice.setDevdata(Util.bytesToHexString(data));
			send(gateDevice);
		} 
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		boolean b = false;
		// Refreshes only when the online notification lists this device.
		for (Device de : cmdfc.getDeviceList()) {
			if (de.getId().equals(gateDevice.getId())) {
				b = true;
				break;
			}
		}
		if(b)
		{
		   initData();
		   initView();
		}
	}
	
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// Posted to the UI thread because initView changes the switches.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initData();
				initView();
			}
		});
	}

	@Override
	public void lanReceiveStatusChangeNotification(
			ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				initData();
				initView();
			}
		});
	}
}
