/*
 * Controls a light with both brightness and colour temperature: a power switch plus two bars, all
 * bound to one LightCWDevice found in the shared device list by the id in the launching intent.
 * Refreshes from handler message 9, LAN control results, LAN status notifications and online-list
 * updates all re-read the device and redraw through refreshView. User actions write into that
 * shared device and then send the whole object through the inherited send call. A bar sends only
 * when its drag ends, and sendOnMain_Q is told which field the shared remark belongs to.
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
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.util.Util;

import java.util.List;

public class Light_CWActivity extends ParActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	Context context=this;

	private ImageView img_return, iv_switch_bg, iv_switch;
	private SeekBar seek_light, seek_color_temp;
	private String device_id;
	/**
	 * Cached power state; it decides which values refreshView shows and whether the bars are
	 * enabled.
	 */
	private boolean flag;
	private int remark = 0;
	private TextView tv_room;
	/**
	 * Null until initData finds a matching id; while it is null, refreshView shows an error toast
	 * instead of drawing.
	 */
	private LightCWDevice device;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cw_light);
		device_id=getIntent().getStringExtra("device_id");
		// Order matters: the device must be loaded and the views bound and wired before
		// refreshView reads both.
		initData();
		initView();
		setListener();
		refreshView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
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
	public void receiveCMDFC(Message msg) {

		CMDFC_ServerNotifiOnline cMDFC_ServerNotifiOnline=(CMDFC_ServerNotifiOnline) msg.obj;
		List<Device> devices=cMDFC_ServerNotifiOnline.getDeviceList();
		for (Device device2 : devices) {
			// Compares with device_id rather than the device object, so a refresh is attempted
			// even if the device was not found earlier.
			if (device2.getId().equals(device_id)) {
				initData();
				refreshView();
				break;
			}
		}
		super.receiveCMDFC(msg);
	}

	private void refreshView(){
		if (device==null) {
			Util.showToast(context, context.getResources().getString(R.string.er0));
		}
		else {
			flag=device.isPower();
			seek_light.setEnabled(flag);
			seek_color_temp.setEnabled(flag);
			iv_switch_bg.setSelected(flag);
			iv_switch.setSelected(flag);
			// When off, the bars show fixed values (brightness 1, colour temperature 0) rather
			// than the device's stored ones; when on, they show the device's brightness and colour
			// temperature.
			if (flag) {
				seek_light.setProgress(device.getBrightness());
				if (device.getColortemp()==0) {
					seek_color_temp.setProgress(0);
				}
				else{
					seek_color_temp.setProgress(device.getColortemp());
				}
			}
			else{
				seek_light.setProgress(1);
				seek_color_temp.setProgress(0);
			}
		

		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("C+亮度温度"); //手动统计页
		MobclickAgent.onResume(context);          //统计时长
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("C+亮度温度");
		MobclickAgent.onPause(context);
	}

	private void initView() {
		img_return = (ImageView) findViewById(R.id.img_return);
		iv_switch_bg = (ImageView) findViewById(R.id.iv_switch_bg);
		iv_switch = (ImageView) findViewById(R.id.iv_switch);
		seek_light = (SeekBar) findViewById(R.id.seek_light);
		seek_color_temp = (SeekBar) findViewById(R.id.seek_color_temp);
		tv_room = (TextView) findViewById(R.id.tv_room);
		if (device!=null) {
			tv_room.setText(device.getName());
		}
	}
	
	/**
	 * Must run after initView, because the listeners are attached to the views that initView
	 * binds.
	 */
	private void setListener(){
		img_return.setOnClickListener(this);
		iv_switch.setOnClickListener(this);
		seek_light.setOnSeekBarChangeListener(this);
		seek_color_temp.setOnSeekBarChangeListener(this);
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
			if (device!=null) {
				if (!device.isOnline()) {
					Util.showToast(context, context.getResources().getString(R.string.er105));
					break;
				}
				else{
					// The bars' enabled state follows the new power state at once, while their
					// progress is left as it was.
					flag=!flag;
					device.setPower(flag);
					sendData();
					iv_switch_bg.setSelected(flag);
					iv_switch.setSelected(flag);
					seek_light.setEnabled(flag);
					seek_color_temp.setEnabled(flag);
				}
			}
			break;
		case R.id.iv_remote_control:
			sendMatchData(device, 128);
			break;
		case R.id.iv_time:
			Intent timerIntent = new Intent(this,TimerActivity.class);
			timerIntent.putExtra("device_id", device_id);
			startActivity(timerIntent);
			break;
		default:
			break;
		}
	}

	
	
	/**
	 * Same locked linear search as the other light page, but casting to LightCWDevice and showing
	 * er113 when no id was passed; any exception, such as a failed cast, is printed and device
	 * keeps its previous value.
	 */
	private void initData() {
		try {
			if (device_id!=null) {
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device=(LightCWDevice) GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}
			else{
				Util.showToast(context,context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * remark is shared by both bars and holds the last progress reported by either one.
	 * onStopTrackingTouch sets it from the bar that was just let go before sendOnMain_Q reads it.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		//remark 就是各种进度
		remark=progress;
		// Every bar change is clamped to at least 1, programmatic setProgress calls included,
		// because fromUser is ignored; a drag to 0 on either bar leaves remark 1 and the bar at 1.
		if (remark<1) {
			remark=1;
			seekBar.setProgress(1);
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		remark=seekBar.getProgress();
		// The released bar decides the field code passed on: 0 for brightness, 1 for colour
		// temperature.
		if (seekBar==seek_light) {
			//亮度进度条停止时,发送亮度
			sendOnMain_Q(0);
		}
		else if (seekBar==seek_color_temp) {
			//色温进度条停止时,发送色温
			sendOnMain_Q(1);
		}
	}
	public void sendOnMain_Q(int i){
		if (device==null) {
			return;
		}
		if (device.isOnline()) {
			//设备在线
			if (i==0) {
				//亮度
				device.setBrightness(remark);
				device.setColortemp(device.getColortemp());
			}
			else if(i==1){
				//色温
				device.setColortemp(remark);
				device.setBrightness(device.getBrightness());
			}
			sendData();
		}
		else{
			//设备不在线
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

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// Posted to the UI thread because the redraw touches views.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initData();
				refreshView();
			}
		});
	}

	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initData();
				refreshView();
				// Uses flag as just set by refreshView, so the device's values are re-applied to
				// the bars only while the light is on.
				if (flag) {
					seek_light.setProgress(device.getBrightness());

					if (device.getColortemp()==0) {
						seek_color_temp.setProgress(0);
					}
					else{
						seek_color_temp.setProgress(device.getColortemp());
					}
				}
			}
		});
	}

	@Override
	protected void lanMatchSuccess() {
		super.lanMatchSuccess();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A LAN match success shows the same pairing-state toast as a successful message
				// 97.
				Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
	}
	

	
}
