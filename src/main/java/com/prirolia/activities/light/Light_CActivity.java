/*
 * Shows one dimmable light from the shared device list and lets the user switch it on or off and
 * set its brightness. The device is found by the id passed in the launching intent. Every refresh
 * path re-reads the device from the global list and then redraws the switch from it: handler
 * message 9, LAN control results, LAN status notifications and online-list updates. User changes
 * are written onto that shared device object first, and then the whole object is sent with the
 * inherited send call.
 */
package com.prirolia.activities.light;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD61_ServerBeginMatchStatus;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.util.Util;

import java.util.List;

public class Light_CActivity extends ParActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Holds the activity itself so the anonymous handlers and runnables below can reach resources
	 * and show toasts.
	 */
	Context context = this;

	private ImageView iv_switch, iv_switch_bg;
	private SeekBar seek_light;
	private String device_id;
	/**
	 * Local copy of the power state; the switch handler flips this and writes it to the device,
	 * and refreshView reloads it after any outside change.
	 */
	private boolean isOn;
	/**
	 * Last brightness reported by the bar, kept at 1 or more by onProgressChanged; sendOnMain_Q
	 * writes it into the device before sending.
	 */
	private int remark = 0;
	private TextView tv_room;
	/**
	 * Null until initData finds an entry whose id equals device_id; a later lookup that finds
	 * nothing leaves the previous object in place.
	 */
	private LightCDevice device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_c_light);
		device_id = getIntent().getStringExtra("device_id");
		// initData must run before initView and refreshView, because both read device to fill the
		// room name and the switch state.
		initData();
		initView();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				// arg1 selects the action: 9 re-reads and redraws, 97 carries a match-status reply
				// in obj, and other values are ignored.
				switch (msg.arg1) {
				case 9:
					//刷新,重新取值
					initData();
					refreshView();
					break;
				case 97:
					//设备进入匹配状态
					final CMD61_ServerBeginMatchStatus matchStatus = (CMD61_ServerBeginMatchStatus) msg.obj;
					if (matchStatus.isSuccess()) {
						// 提示设备进入配置状态
						Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
					}
					break;
				}
			}
		});
	}



	@Override
	protected void onResume() {
		super.onResume();
		//当设备不存在,就提示设备不存在,当设备存在,就初始对应的化设备
		if (device!=null) {
			// Progress is taken from the device's stored light level each time the page returns to
			// the foreground, because refreshView does not touch the bar.
			seek_light.setProgress(device.getLight());
		}else {
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}
		MobclickAgent.onPageStart("C+亮度"); // 手动统计页
		MobclickAgent.onResume(context); // 统计时长

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("C+亮度");
		MobclickAgent.onPause(context);
	}

	private void initView() {
		iv_switch_bg = (ImageView) findViewById(R.id.iv_switch_bg);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		seek_light = (SeekBar) findViewById(R.id.seek_light);
		tv_room = (TextView) findViewById(R.id.tv_room);


		iv_switch.setOnClickListener(this);
		seek_light.setOnSeekBarChangeListener(this);
		if (device!=null) {
			tv_room.setText(device.getName());
		}
	}

	
	private void refreshView(){
		if (device!=null) {
			isOn=device.isPower();
			seek_light.setEnabled(isOn);
			iv_switch_bg.setSelected(device.isPower());
			iv_switch.setSelected(device.isPower());
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			//返回
			onBackPressed();
			break;
		case R.id.txt_right:
			//详情
			Intent Device_MsgIntent = new Intent(this,Device_MsgActivity.class);
			Device_MsgIntent.putExtra("device_id", device_id);
			startActivity(Device_MsgIntent);
			
			break;
		case R.id.iv_switch:
			//开关
			if (device != null) {
				if (!device.isOnline()) {
					//设备不在线,提示离线
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				//当设备存在,并在线,开关状态取反,发送单包数据
				isOn = !isOn;
				device.setPower(isOn);
				sendData();
				iv_switch_bg.setSelected(isOn);
				iv_switch.setSelected(isOn);
			}
			
			break;
		case R.id.iv_remote_control:
			//遥控配对
			sendMatchData(device, 128);
			break;
		case R.id.iv_time:
			//定时
			Intent timerIntent = new Intent(this,TimerActivity.class);
			timerIntent.putExtra("device_id", device_id);
			startActivity(timerIntent);
			break;
		default:
			break;
		}
		
	}

	/**
	 * Linear search of the global device list while holding that list's lock, so another thread
	 * cannot change it mid-scan; the match is cast to LightCDevice, and any exception, including a
	 * failed cast, is only printed.
	 */
	private void initData() {
		try {
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId()
								.equals(device_id)) {
							device = (LightCDevice) GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context,context.getResources().getString(R.string.er0));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		//拖拽过程中,实时获取亮度
		remark = progress;
		// Clamps brightness to at least 1: a drag to 0 gives remark 1 and moves the bar back to 1.
		// fromUser is not checked, so programmatic setProgress(0) calls are clamped too.
		if (remark < 1) {
			remark = 1;
			seekBar.setProgress(1);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		//当seekbar停止的时候,发送数据
		if (seekBar == seek_light) {
			// Only the brightness bar sends, and only when the drag ends, so one drag sends a
			// single value.
			sendOnMain_Q();
		}
	}

	private void sendOnMain_Q(){
		//发送亮度数据,设备离线时提示
		if (device == null) {
			return;
		}
		// An online device gets the last remark written to it before sending; offline, a toast is
		// posted to the UI thread and the device is left unchanged.
		if (device.isOnline()) {
			device.setLight(remark);
			sendData();
		}
		else{
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					Util.showToast(context, context.getResources().getString(R.string.er105));
				}
			});
		}
	}
	private void sendData(){
		send(device);
	}

	/**
	 * 局域网内收到控制结果回调
	 */
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// Posted to the UI thread because refreshView touches views.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 手动再获取一次,刷新状态
				initData();
				refreshView();
			}
		});
	}

	/**
	 * 局域网内收到状态改变通知回调
	 */
	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 手动再获取一次,刷新状态
				initData();
				refreshView();
				if (device != null) {
					// Status notifications can change brightness as well as power, so the bar is
					// reset here in addition to refreshView.
					seek_light.setProgress(device.getLight());
				}

			}
		});
	}

	/**
	 * 局域网内收到匹配成功回调
	 */
	@Override
	protected void lanMatchSuccess() {
		super.lanMatchSuccess();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 匹配成功提示
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.entered_the_pairing_state));
			}
		});
	}

	@Override
	public void receiveCMDFC(Message msg) {
		CMDFC_ServerNotifiOnline cMDFC_ServerNotifiOnline = (CMDFC_ServerNotifiOnline) msg.obj;
		List<Device> devices = cMDFC_ServerNotifiOnline.getDeviceList();
		for (Device device2 : devices) {
			// Only an update that lists this device's id triggers a refresh; the loop stops at the
			// first match, and the base handler runs afterwards in every case.
			if (device != null && device2.getId().equals(device.getId())) {
				//当有设备更新时, 重新取数据,刷新
				initData();
				refreshView();
				seek_light.setProgress(device.getLight());
				break;
			}
		}
		super.receiveCMDFC(msg);
	}

}
