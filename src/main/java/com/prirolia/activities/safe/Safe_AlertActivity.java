/*
 * Shows one switch for a device's alarm setting, kept in sync with the server through
 * additional-info commands. onCreate sends a "load" CMD66 for the device on a background thread.
 * The CMD67 reply fills the map, srceenData turns it into isOpenAlert and the switch is set from
 * that flag. Each time the user toggles the switch, a "save" CMD66 is sent carrying only the
 * WeChatAlarmEnable key.
 */
package com.prirolia.activities.safe;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.object.device.Device;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 安防主动报警开关
 *
 */
public class Safe_AlertActivity extends ParActivity implements View.OnClickListener {

	Device device;
	String device_id;
	WiperSwitch bt_splitbutton;
	Map<String, String> map;
	boolean isOpenAlert=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe_alertset);

		device_id = getIntent().getStringExtra("device_id");
		findViews();
		initData();
		// 获取同步数据
		new Thread(new Runnable() {
			@Override
			public void run() {
				CMD66_EditAdditionalInfo cmd = new CMD66_EditAdditionalInfo();
				cmd.setAct("load");
				cmd.setId(device_id);
				PublicCmdHelper.getInstance().sendCmd(cmd);
			}
		}).start();
	}

	public void initData() {
		if (device_id != null) {
			synchronized (GlobalData.getInfos()) {
				for (int i = 0; i < GlobalData.getInfos().size(); i++) {
					if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
						device = GlobalData.getInfos().get(i);
						break;
					}
				}				
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("报警设置");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("报警设置");
		MobclickAgent.onPause(context);
	}

	private void findViews() {
		bt_splitbutton = (WiperSwitch) findViewById(R.id.bt_splitbutton);
		bt_splitbutton.setOnChangedListener(new WiperSwitch.OnChangedListener() {
			@Override
			public void OnChanged(WiperSwitch bt_splitbutton, boolean CheckState) {
				// A new map holding only this key is built on each change, separate from the map
				// field filled by replies.
				Map<String, String> map = new HashMap<String, String>();
				map.put("WeChatAlarmEnable", CheckState ? "true" : "false");
				final CMD66_EditAdditionalInfo cmd = new CMD66_EditAdditionalInfo();
				cmd.setAct("save");
				cmd.setId(device_id);
				cmd.setInfo(map);
				PublicCmdHelper.getInstance().sendCmd(cmd);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		}
	}

	@Override
	protected void receiveCMD67(Message message) {
		super.receiveCMD67(message);
		CMD67_ServerEditAdditionalInfo cmd = (CMD67_ServerEditAdditionalInfo) message.obj;
		// Replaces the stored map with the server's info; the two steps below then set the switch
		// from it.
		map = cmd.getInfo();
		srceenData();
		setCheckWeChatAlarmEnable();
	}

	private void srceenData() {
		// Resets first, so a reply without the WeChatAlarmEnable key shows the alarm as off.
		isOpenAlert = false;
		for (Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator(); iterator
				.hasNext();) {
			Map.Entry<String, String> entry = iterator.next();
			if (entry.getKey().equals("WeChatAlarmEnable")) {
				// Only the exact string "false" means off; any other value, such as "true" or "1",
				// turns the switch on.
				if (entry.getValue().equals("false")) {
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
