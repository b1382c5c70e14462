/*
 * Sends a pairing command for one secondary lock serial number to a gate lock device and waits for
 * the device's answer. onCreate reads device_id and sn from the intent, finds the matching device
 * in the shared GlobalData list and shows sn. Tapping add opens a wait dialog, and sendData builds
 * the payload from sn and the chosen seconds and sends it. A control result for this device id,
 * whether it arrives as handler message type 9 or through the LAN callback, switches the dialog to
 * success and closes the screen one second later. The dialogWithWaitTip field is the shared
 * waiting state that both reply paths check.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.popwindow.SelectPicPopupWindowLock_Time;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.cmd.server.CMD09_ServerControlResult;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.util.Util;

public class Lock_ControlActivity extends ParActivity implements
		View.OnClickListener {

	Context context = Lock_ControlActivity.this;
	Device device;
	TextView txt_device_mac;
	TextView txt_time;
	String sn;
	String device_id;
	/**
	 * Seconds value appended to the command in hex; the default 30 is sent as "1e". The time popup
	 * replaces it.
	 */
	int second = 30;
	SelectPicPopupWindowLock_Time menuWindow;
	/**
	 * Non-null from add() until onBackPressed; the reply paths ignore results while it is null, so
	 * replies that come with no add pending do nothing.
	 */
	DialogWithWaitTip dialogWithWaitTip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_control_center);
		device_id = getIntent().getStringExtra("device_id");
		sn = getIntent().getStringExtra("sn");
		findView();
		initData();
		refrehView();
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				int type = msg.arg1;
				switch (type) {
				// Message type 9 carries a control result; the cast in isThisLock relies on
				// msg.obj being a CMD09_ServerControlResult for this type.
				case 9:
					if (dialogWithWaitTip != null && isThisLock((CMD09_ServerControlResult) msg.obj)) {
						// Posting to the main looper runs the dialog update on the UI thread,
						// whichever thread delivered the message.
						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								dialogWithWaitTip.setImage(true);
								dialogWithWaitTip.seText(context.getResources()
										.getString(R.string.add_success));
							}
						});
						// The one-second delay keeps the success text visible; the null check
						// skips the close if the user has already left, because onBackPressed
						// clears the field.
						new Handler(Looper.getMainLooper()).postDelayed(
								new Runnable() {

									@Override
									public void run() {
										if (dialogWithWaitTip != null) {
											dialogWithWaitTip.cancel();
											onBackPressed();
										}
									}
								}, 1000);

					}
					break;

				default:
					break;
				}

			}
		});
	}

	public void findView() {
		txt_device_mac = (TextView) this.findViewById(R.id.txt_device_mac);
		txt_time = (TextView) this.findViewById(R.id.txt_time);
	}

	public void refrehView() {

		txt_device_mac.setText(sn);
	}

	/**
	 * 初始化数据，根据 device_id 查找设备
	 */
	private void initData() {
		try {
			if (device_id != null) {
				// Scans the shared list while holding its monitor, so other code that synchronizes
				// on the same list cannot change it during the scan. If no id matches, device
				// stays null.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId()
								.equals(device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				// With no device_id only a toast is shown; the screen stays open.
				Util.showToast(context, context.getResources()
						.getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Only the reply about this lock tells that the secondary lock was added. */
	private boolean isThisLock(CMD09_ServerControlResult result) {
		// A reply without a status is treated as belonging to another device.
		return result.getStatus() != null && result.getStatus().getId().equals(device_id);
	}

	@Override
	public void onBackPressed() {
		// Clearing the field first makes any pending success runnable skip its cancel and close.
		dialogWithWaitTip = null;
		Lock_ControlActivity.this.finish();
	}

	@Override
	public void receiveCMDFF(Message msg) {
		super.receiveCMDFF(msg);
		// The dialog is cancelled but the field is not cleared, so a matching result that arrives
		// later still runs the success path.
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			this.onBackPressed();
			break;
		case R.id.btn_add:// 下一步
			add();
			break;
		case R.id.layout_time:
			selectorTime();
			break;
		default:
			break;
		}
	}

	/**
	 * 下一步操作
	 */
	public void add() {
		// Each tap creates a new dialog and replaces the field, so the reply paths always act on
		// the latest one.
		dialogWithWaitTip = new DialogWithWaitTip(context, context
				.getResources().getString(R.string.adding));
		dialogWithWaitTip.show();
		sendData();
	}

	/**
	 * 选择时间
	 */
	public void selectorTime() {

		// The popup receives the current second and reports the user's choice through CallBack,
		// which updates both the field used by sendData and the label.
		menuWindow = new SelectPicPopupWindowLock_Time(this, new String[43],
				second, new SelectPicPopupWindowLock_Time.UpDataPopupListener() {

					@Override
					public void CallBack(int s) {
						second = s;
						txt_time.setText(second + "s");
					}
				});

		menuWindow.showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Payload is "A6", then sn, then second in lowercase hex with no zero padding. For example sn
	 * "C15255" plus eight characters with second 30 ends in "1e", and second 5 ends in a single
	 * "5".
	 */
	public void sendData() {
		GateLockDevice gatelock = (GateLockDevice) device;
		StringBuffer sb = new StringBuffer();
		sb.append("A6");
		sb.append(sn);
		sb.append(Integer.toHexString(second));
		// Sets the data on the device object taken from the shared GlobalData list before it is
		// sent.
		gatelock.setDevdata(sb.toString());
		send(gatelock);
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		super.lanReceiveControlResult(serverCmd);
		// LAN counterpart of message type 9 in onCreate. It uses the same checks and the same
		// one-second close, and it casts serverCmd to the control result type.
		if (dialogWithWaitTip != null && isThisLock((CMD09_ServerControlResult) serverCmd)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					dialogWithWaitTip.setImage(true);
					dialogWithWaitTip.seText(context.getResources().getString(
							R.string.add_success));
				}
			});
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

				@Override
				public void run() {
					if (dialogWithWaitTip != null) {
						dialogWithWaitTip.cancel();
						onBackPressed();
					}
				}
			}, 1000);

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so the analytics page is
		// paired.
		MobclickAgent.onPageStart("配置2.4G副锁"); // 统计页面
		MobclickAgent.onResume(context); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("配置2.4G副锁");
		MobclickAgent.onPause(context);
	}
}
