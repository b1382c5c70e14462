/*
 * Shows the name, icon and serial of one device, found in the shared device list by the
 * "device_id" extra, and for type 0x23 offers a recovery action. Pressing the recovery button sets
 * the device's data to "88", opens a wait dialog and sends the device. A reply can arrive three
 * ways: a handler message with arg1 9, a LAN control result, or a LAN status change notification.
 * Each way checks isResetReply, then turns the dialog to success and finishes the screen 1000 ms
 * later. onCreate must run findView and initData before initView, which reads both the views and
 * the device.
 */
package com.prirolia.activities.other;

import android.content.Context;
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
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.cmd.server.CMDFC_ServerNotifiOnline;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.Util;

public class Device_MsgActivity extends ParActivity implements View.OnClickListener{

	Context context = this;
	DeviceIconUtil deviceIconUtil;
	
	TextView tv_device_name;
	LinearLayout layout_recovery;
	TextView tv_device_macAddress;
	ImageView iv_device;
	TextView txt_msg;
	Device device;
	/**
	 * Null until sendData runs. Because isResetReply needs it to be non-null, replies that arrive
	 * before a reset was sent are ignored.
	 */
	DialogWithWaitTip dialogWithWaitTip;
	String ipAddress;
	String device_id;

	@Override
	public void onResume() {
		super.onResume();
		// onPageStart and onPageEnd use the same page name so the analytics can pair them.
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
		setContentView(R.layout.activity_device_msg_list);
		
		// Any failure while reading the extra is swallowed and leaves device_id null, which the
		// next check handles.
		try {
			device_id=getIntent().getStringExtra("device_id");
		} catch (Exception e) {
		}
		
		// With no id the screen closes, and no views, data or callback are set up.
		if(device_id==null)
		{
			onBackPressed();
		}else{
			deviceIconUtil = new DeviceIconUtil(context);
			findView();
			initData();
			initView();
			
			setCallbackListerner(new OnHandlerCallbackListerner() {

				@Override
				public void viewOperator(Message msg) {
					// arg1 9 is paired with a CMD09_ServerControlResult in msg.obj, which the cast
					// below relies on.
					switch (msg.arg1) {
					// factory reset finished
					case 9:
						if (!isResetReply(((CMD09_ServerControlResult) msg.obj).getStatus())) {
							break;
						}
						// The text change is posted to the UI thread, while the close is scheduled
						// on the main looper, so the success text stays visible for about one
						// second before the dialog is cancelled and the screen finishes.
						runOnUiThread(new Runnable() {
							public void run() {
								// isNull is checked as well as null before the dialog text and
								// image are changed.
								if (dialogWithWaitTip != null
										&& !dialogWithWaitTip.isNull()) {
									dialogWithWaitTip.seText(context.getResources().getString(R.string.factory_setting)						
											+
											context.getResources().getString(R.string.recovery)
											+
											context.getResources().getString(R.string.success)
											);
									dialogWithWaitTip.setImage(true);
								}
							}
						});
						new Handler(Looper.getMainLooper()).postDelayed(
								new Runnable() {
									@Override
									public void run() {
										if (dialogWithWaitTip != null)
											dialogWithWaitTip.cancel();
										finish();
									}
								}, 1000);
						break;

					default:
						break;
					}
				}
			});
		}
	}
	
	public void findView() {
		tv_device_name = (TextView) findViewById(R.id.tv_device_name);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		tv_device_macAddress = (TextView) findViewById(R.id.tv_device_macAddress);
		iv_device = (ImageView) findViewById(R.id.iv_device);
		layout_recovery=(LinearLayout) findViewById(R.id.layout_recovery);
	}
	
	private void initView() {

		if (device != null) {
			tv_device_name.setText(device.getName());
			iv_device.setImageResource(deviceIconUtil.image(device, true));
			tv_device_macAddress.setText("SN: "+device.getId());
			// Type 0x08 reveals the message text and type 0x23 reveals the recovery row; any other
			// type shows neither.
			if(device.getType()==0x08)
			{
				txt_msg.setVisibility(View.VISIBLE);
			}else if(device.getType()==0x23){
				layout_recovery.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void initData() {
		try {
			// Without an id a toast is shown and device stays null, so initView and sendData do
			// nothing.
			if (device_id == null) {
				Util.showToast(this, context.getResources().getString(R.string.er113));
				return;
			}
			// The search locks the list returned by getInfos so it is not interleaved with other
			// code holding the same lock; the first entry whose id matches wins.
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = GlobalData.getInfos().get(i);
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_recovery:
			sendData();
			break;
		default:
			break;
		}
	}
	
	public void sendData()
	{
		// Only type 0x23 is sent, and the cast to TranDevice assumes that type is always a
		// TranDevice.
		if (device != null && device.getType() == 0x23) {
			TranDevice tranDevice = (TranDevice) device;
			// 88 + "" yields the string "88".
			tranDevice.setDevdata(88 + "");
			dialogWithWaitTip=new DialogWithWaitTip(context,context.getResources().getString(R.string.recovery)+
					context.getResources().getString(R.string.air_wind_speed_middle));
			dialogWithWaitTip.show();
			send(tranDevice);
		}
	}

	/**
	 * True for a control result about this device after a reset was sent.
	 */
	private boolean isResetReply(Device status) {
		// All three reply paths share this test. Example: with device_id "abc" and the dialog
		// open, a status with id "abc" gives true, while the same status before any reset was sent
		// gives false.
		return dialogWithWaitTip != null && status != null && device_id.equals(status.getId());
	}

	/**
	 * The LAN control result of the reset shows success and closes the screen after 1000 ms.
	 */
	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		// The superclass handling runs first, even for replies this screen ignores.
		super.lanReceiveControlResult(serverCmd);
		if (!isResetReply(((CMD09_ServerControlResult) serverCmd).getStatus())) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialogWithWaitTip != null
						&& !dialogWithWaitTip.isNull()) {
					dialogWithWaitTip.seText(context.getResources().getString(R.string.factory_setting)						
							+
							context.getResources().getString(R.string.recovery)
							+
							context.getResources().getString(R.string.success)
							);
					dialogWithWaitTip.setImage(true);
				}
			}
		});
		new Handler(Looper.getMainLooper()).postDelayed(
				new Runnable() {
					@Override
					public void run() {
						if (dialogWithWaitTip != null)
							dialogWithWaitTip.cancel();
						finish();
					}
				}, 1000);
	}
	
	/**
	 * After a reset was sent, a status change notification about this device counts as its result too.
	 */
	@Override
	public void lanReceiveStatusChangeNotification(ServerCommand serverCmd) {
		super.lanReceiveStatusChangeNotification(serverCmd);
		boolean aboutDevice = false;
		// The results are ORed over the whole list, so any one matching entry counts; an empty
		// list leaves false and returns.
		for (Device status : ((CMDFC_ServerNotifiOnline) serverCmd).getDeviceList())
			aboutDevice |= isResetReply(status);
		if (!aboutDevice) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {
				if (dialogWithWaitTip != null
						&& !dialogWithWaitTip.isNull()) {
					dialogWithWaitTip.seText(context.getResources().getString(R.string.factory_setting)						
							+
							context.getResources().getString(R.string.recovery)
							+
							context.getResources().getString(R.string.success)
							);
					dialogWithWaitTip.setImage(true);
				}
			}
		});
		new Handler(Looper.getMainLooper()).postDelayed(
				new Runnable() {
					@Override
					public void run() {
						if (dialogWithWaitTip != null)
							dialogWithWaitTip.cancel();
						finish();
					}
				}, 1000);
	}

	
}
