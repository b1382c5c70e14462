/*
 * Control screen for a single switch: finds the device by id in GlobalData.getInfos, shows its
 * name and on or off state, and toggles it when the switch image is tapped. flag mirrors the
 * device's power state and is re-read when a message with arg1 9, a LAN control result or an
 * online notice for this device arrives. The other buttons open device details or timers, or send
 * a pairing request with a fixed mask.
 */
package com.prirolia.activities.road;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

/**
 * 墙壁开关和灯控盒
 * 
 */
public class RoadSingleActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	String device_id;
	TextView  txt_title;
	ImageView  img_switch;
	/**
	 * Power state last shown on img_switch; set from the device on refresh and flipped on each
	 * tap.
	 */
	boolean flag;
	Device device;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_single);
		device_id = getIntent().getStringExtra("device_id");
		// Order matters. refreshView needs the device that initData finds and the views that
		// findView binds. A null device leaves the views as they are.
		initData();
		findView();
		refreshView();
		// 用来判断是否要刷新UI
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:// 更新设备的状态
					initData();
					refreshView();
					break;

				default:
					break;
				}
			}
		});
	}


	public void findView(){
        txt_title=(TextView)findViewById(R.id.txt_title);
        img_switch=(ImageView)findViewById(R.id.img_switch);
	}
	/**
	 * Linear search under the shared list's lock; if no id matches, device keeps its previous
	 * value, and a null id only shows an error toast.
	 */
	public void initData(){
		try {
			if(device_id!=null){
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if(GlobalData.getInfos().get(i).getId().equals(device_id))
						{
							device =  GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}else{
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	public void refreshView(){
		if (device == null) {
			return;
		}
		flag = device.isPower();
		// The selected state of the image marks the switch as on.
		img_switch.setSelected(flag);
		txt_title.setText(device.getName());
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_right:
			Intent intent1 = new Intent(RoadSingleActivity.this, Device_MsgActivity.class);
			intent1.putExtra("device_id", device_id);
			startActivity(intent1);
			break;
		case R.id.img_remote_control:
			sendMatchData(device, 0x80);
			Util.showToast(context,context.getResources().getString(R.string.entered_the_pairing_state));
			break;
		// Switching works only while the device is online. The shared device object and the image
		// are updated before the command is sent; offline, the state is left unchanged.
		case R.id.img_switch:
			if (device != null) {
				if (device.isOnline()) {
					flag = !flag;
					device.setPower(flag);
					img_switch.setSelected(flag);
					send(device);
				}else{
					Util.showToast(context, context.getResources().getString(R.string.er105));
				}
			}
			break;
		case R.id.img_timer:
			Intent intent = new Intent(RoadSingleActivity.this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// Runs on the UI thread because it updates img_switch.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				initData();
				flag = device.isPower();
				img_switch.setSelected(flag);
			}
		});
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		CMDFC_ServerNotifiOnline cmdfc = (CMDFC_ServerNotifiOnline) msg.obj;
		// Refreshes only when the notice lists this device, and stops at the first match; with no
		// device found, the notice is ignored.
		for(Device de : cmdfc.getDeviceList()){
			if(device==null){
				break;
			}
			if (de.getId().equals(device.getId())) {
					initData();
					refreshView();
				break;
			}
		}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics library can time each visit to this
		// page.
		MobclickAgent.onPageStart("灯控盒"); 
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("灯控盒");
		MobclickAgent.onPause(context);
	}
}
