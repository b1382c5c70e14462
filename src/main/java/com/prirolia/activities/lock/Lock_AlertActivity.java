/*
 * Alarm settings page for one lock. onCreate calls findViews, then initData, which finds the
 * LockDoorDevice in GlobalData.getInfos by device_id and binds an AlertSetAdapter to its alarm
 * config. It then registers a handler for modify-device results, shows a wait dialog and sends a
 * "load" CMD66 request. The CMD67 reply closes the dialog and sets the WeChat alarm switch from
 * the returned info. Toggling the switch sends a "save" CMD66 request. onResume re-reads the
 * device to refresh the list and the add button, and the add button opens Lock_AlertTimeActivity
 * for the same device.
 */
package com.prirolia.activities.lock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.AlertSetAdapter;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD13_ServerModifyDeviceResult;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LockDoorDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 锁的报警设置页面
 * 
 */
public class Lock_AlertActivity extends ParActivity implements View.OnClickListener {
	WiperSwitch bt_splitbutton;
	ListView listView;
	Button btn_add;
	AlertSetAdapter alertSetAdapter;
	LockDoorDevice device;
	LinearLayout layout;
	String device_id;
	DialogWithWaitTip dialogWithWaitTip;
	Map<String, String> map;
	boolean isOpenAlert = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_alertset);
		device_id = getIntent().getStringExtra("device_id");
		// findViews must run first: initData uses listView and layout.
		findViews();
		initData();
		setCallbackListerner(new ParActivity.OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				// arg1 19 carries a CMD13 modify-device result; the held device is replaced only
				// when its id matches this page's device.
				case 19:
					CMD13_ServerModifyDeviceResult cmd13 = (CMD13_ServerModifyDeviceResult) msg.obj;
					if (device != null && device.getId().equals(cmd13.getStatus().getId())) {
						device = (LockDoorDevice) cmd13.getStatus();
					}
					// The list is hidden whenever the device has no alarm entries.
					if (device.getAlarmconfig() == null || device.getAlarmconfig().size() == 0) {
						listView.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
						if (device.getAlarmconfig() != null) {
							alertSetAdapter.setList(device.getAlarmconfig());
						}
					}
					break;
				}
			}
		});

		// The dialog stays up until receiveCMD67 cancels it.
		dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.isgetting));
		dialogWithWaitTip.show();
		// The request goes out on a new thread; its answer arrives through receiveCMD67.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
				cmd66.setAct("load");
				cmd66.setId(device_id);
				PublicCmdHelper.getInstance().sendCmd(cmd66);
			}
		}).start();
	}

	public void initData() {
		if (device_id != null) {
			// The shared device list is locked while it is scanned; the first entry whose id
			// equals device_id is used.
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = (LockDoorDevice) GlobalData.getInfos().get(i);
						break;
					}
				}
			}
			// A null alarm config gets an empty list, so the adapter always has a list to work
			// with.
			if (device.getAlarmconfig() != null) {
				alertSetAdapter = new AlertSetAdapter(context, device.getAlarmconfig(), device);
			} else {
				alertSetAdapter = new AlertSetAdapter(context, new ArrayList<>(), device);
			}
			listView.setAdapter(alertSetAdapter);
		} else {
			// Without a device_id the whole settings layout is hidden.
			layout.setVisibility(View.GONE);
		}

	}

	/**
	 * Repeats the lookup each time the page comes back to the front, so the list and button follow
	 * the current GlobalData entry.
	 */
	protected void onResume() {
		super.onResume();
		if (device_id != null) {
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = (LockDoorDevice) GlobalData.getInfos().get(i);
						break;
					}
				}
			}
			try {
				if (device != null && device.getAlarmconfig() != null && device.getAlarmconfig().size() != 0) {
					listView.setVisibility(View.VISIBLE);
					if (device.getAlarmconfig() != null) {
						alertSetAdapter.setList(device.getAlarmconfig());
					}
				} else {
					listView.setVisibility(View.GONE);
				}
				// The add button is capped at six entries: with 5 it is shown, with 6 or more it
				// is hidden.
				if (device != null && device.getAlarmconfig() != null && device.getAlarmconfig().size() >= 6) {
					btn_add.setVisibility(View.GONE);
				} else {
					btn_add.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				listView.setVisibility(View.GONE);
				btn_add.setVisibility(View.GONE);
			}
			// Page tracking under this name starts here and ends in onPause under the same name.
			MobclickAgent.onPageStart("报警设置");
			MobclickAgent.onResume(context);
		} else {
			layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报警设置");
		MobclickAgent.onPause(context);
	}

	private void findViews() {
		listView = (ListView) findViewById(R.id.listView);
		btn_add = (Button) findViewById(R.id.btn_add);
		layout = (LinearLayout) findViewById(R.id.layout);
		bt_splitbutton = (WiperSwitch) findViewById(R.id.bt_splitbutton);
		bt_splitbutton.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				// A local map, separate from the field, sending only the WeChatAlarmEnable key as
				// the string "true" or "false".
				Map<String, String> map = new HashMap<String, String>();
				map.put("WeChatAlarmEnable", CheckState ? "true" : "false");
				CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
				cmd66.setAct("save");
				cmd66.setId(device_id);
				cmd66.setInfo(map);
				PublicCmdHelper.getInstance().sendCmd(cmd66);
			}
		});
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_add:
			Intent intent = new Intent(this, Lock_AlertTimeActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	protected void receiveCMD67(android.os.Message msg) {
		super.receiveCMD67(msg);
		CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
		// The field map holds the server's info that srceenData reads, so it must be set before
		// srceenData and setCheckWeChatAlarmEnable run.
		map = cmd67.getInfo();
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
		srceenData();
		setCheckWeChatAlarmEnable();
	};

	private void srceenData() {
		// Reset first, so a reply without WeChatAlarmEnable turns the switch off; any value other
		// than "false", such as "true" or "1", turns it on.
		isOpenAlert = false;
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> next = iterator.next();
			if (next.getKey().equals("WeChatAlarmEnable")) {
				if (next.getValue().equals("false")) {
					isOpenAlert = false;
				} else {
					isOpenAlert = true;
				}
			}
		}
	}

	public void setCheckWeChatAlarmEnable() {
		bt_splitbutton.setChecked(isOpenAlert);
	}

}
