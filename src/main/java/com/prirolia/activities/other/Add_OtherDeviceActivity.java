/*
 * Confirms and registers one device whose code arrives as the "mac" extra, split into a
 * 14-character serial and the text after its separator. onCreate derives those parts and looks up
 * the room name in GlobalData.roomInfoMap, and init shows the code, plus the background-music icon
 * and name for an FE prefix. Tapping add sends CMD0C_AddMasterDevice through PublicCmdHelper and
 * shows a wait dialog. A CMD05 reply marks success and returns to MainActivity_v2 half a second
 * later, while CMDFF stops the control timer and closes the dialog.
 */
package com.prirolia.activities.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD0C_AddMasterDevice;
import com.prirolia.protocol.cmd.server.CMDFF_ServerException;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.TimerTaskHelper;

import java.util.HashMap;

/**
 * 添加设备界面
 */
public class Add_OtherDeviceActivity extends ParActivity implements
		View.OnClickListener {
	Context context = this;
	int type = 0;
	String mac;
	TextView txt_device_name;// 设备昵称
	TextView txt_device_mac;// 设备MAC地址
	ImageView img_device_icon;// 设备图标

	Device device;
	String sn;
	String pwd;
	String roomName;
	String roomId;

	DialogWithWaitTip dialogWithWaitTip;// Dialog

	HashMap<String, GroupInfo> roomInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_other_device);
		mac = getIntent().getStringExtra("mac");
		roomId = getIntent().getStringExtra("roomId");
		// Expects at least 15 characters with the separator at index 14: "FE0123456789AB-123"
		// gives sn "FE0123456789AB" and pwd "123"; a shorter or missing extra throws here.
		sn = mac.substring(0, 14);
		pwd = mac.substring(15);
		roomInfo = GlobalData.roomInfoMap;
		// roomName stays null when the room id is unknown or the map is not loaded, and add() then
		// sends it as null.
		if (roomInfo != null && roomInfo.get(roomId) != null
				&& roomInfo.get(roomId).getName() != null) {
			roomName = roomInfo.get(roomId).getName();
		}
		findView();
		init();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加其他设备");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加其他设备");
		MobclickAgent.onPause(context);
	}

	public void findView() {
		txt_device_name = (TextView) findViewById(R.id.txt_device_name);
		txt_device_mac = (TextView) findViewById(R.id.txt_device_mac);
		img_device_icon = (ImageView) findViewById(R.id.img_device_icon);
	}

	public void init() {
		// The first two characters are read as hex, so "FE" gives 254, which is 0xFE.
		type = Integer.parseInt(mac.substring(0, 2), 16);
		if (type == 0xFE) {
			img_device_icon.setImageResource(GlobalData.resIds_no_state[7]);
			txt_device_name.setText(context.getResources().getString(
					R.string.background_music));
		}
		txt_device_mac.setText(mac);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:// 返回
			onBackPressed();
			break;

		case R.id.btn_device_control_add:// 确认添加
			add();
			break;

		default:
			break;
		}
	}

	@Override
	public void receiveCMD05(Message message) {
		super.receiveCMD05(message);
		// Acts only once add() has created the dialog; the 500 ms delay keeps the success text
		// visible before clearing back to the main screen and closing this one.
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.setImage(true);
			dialogWithWaitTip.seText(context.getResources().getString(
					R.string.add)
					+ context.getResources().getString(R.string.success));
			Handler handler = new Handler(Looper.getMainLooper());
			handler.postDelayed(new Runnable() {
				public void run() {
					startActivity(new Intent(context, MainActivity_v2.class)
							.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					if (dialogWithWaitTip != null) {
						dialogWithWaitTip.cancel();
					}
					finish();
				}
			}, 500);
		}
	}

	@Override
	public void receiveCMDFF(Message message) {
		super.receiveCMDFF(message);
		CMDFF_ServerException cmdff_s = (CMDFF_ServerException) message.obj;
		// The timer is cancelled only when the message carries an exception object, but the dialog
		// is closed either way.
		if (cmdff_s != null) {
			// 关闭发送超时定时器
			TimerTaskHelper.getInstance().cancelControlTimer();
		}
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
	}

	/**
	 * Back stops the shared control timer before finishing, even when nothing was sent.
	 */
	@Override
	public void onBackPressed() {
		// 关闭发送超时定时器
		TimerTaskHelper.getInstance().cancelControlTimer();
		finish();
	}

	/**
	 * 添加设备
	 */
	public void add() {
		// The device name is the background-music label, a dash and the last three characters of
		// sn uppercased, so sn "FE0123456789AB" gives "<label>-9AB"; the wait dialog is created
		// after the send call.
		PublicCmdHelper.getInstance().sendCmd(
				new CMD0C_AddMasterDevice(pwd, sn, context.getResources().getString(
						R.string.background_music)
						+ "-"
						+ sn.toUpperCase().substring(sn.length() - 3,
								sn.length()), roomName, roomId));

		dialogWithWaitTip = new DialogWithWaitTip(context, context
				.getResources().getString(R.string.adding));
		dialogWithWaitTip.show();
	}
}
