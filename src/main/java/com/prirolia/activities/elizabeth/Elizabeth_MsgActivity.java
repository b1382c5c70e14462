/*
 * Shows the name, icon and serial line of one device, found by id in the shared GlobalData list,
 * and reports page start and end to the Umeng analytics agent. onCreate needs a device_id extra
 * and closes the page without it; otherwise it binds views, looks up the device and fills the
 * views, in that order.
 */
package com.prirolia.activities.elizabeth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.Util;

/**
 * Shows the name, icon and serial number of a device.
 */
public class Elizabeth_MsgActivity extends Activity implements
		View.OnClickListener {

	Context context = this;
	Device device;
	String device_id;

	TextView tv_device_name;
	TextView txt_msg;
	TextView tv_device_macAddress;

	ImageView iv_device;

	DeviceIconUtil deviceIconUtil;

	@Override
	public void onResume() {
		super.onResume();
		// The page start here pairs with the page end in onPause under the same label, so the two
		// labels must stay identical.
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
		setContentView(R.layout.activity_elizabeth_msg);

		try {
			// Exceptions are swallowed, so a failed read behaves like a missing extra.
			device_id = getIntent().getStringExtra("device_id");
		} catch (Exception e) {
		}
		if (device_id == null) {
			onBackPressed();
		} else {
			deviceIconUtil = new DeviceIconUtil(context);

			findView();
			initData();
			initView();
		}
	}

	public void findView() {
		tv_device_name = (TextView) findViewById(R.id.tv_device_name);
		txt_msg = (TextView) findViewById(R.id.txt_msg);
		tv_device_macAddress = (TextView) findViewById(R.id.tv_device_macAddress);

		iv_device = (ImageView) findViewById(R.id.iv_device);
	}

	private void initView() {

		// If no device matched, device stays null and the views keep their layout defaults.
		if (device != null) {
			tv_device_name.setText(device.getName());
			iv_device.setImageResource(deviceIconUtil.image(device, true));
			// The serial text is the device id with a prefix; for example, id "abc" shows "SN:
			// abc".
			tv_device_macAddress.setText("SN: " + device.getId());
		}

	}

	public void initData() {
		try {
			if (device_id != null) {
				// The search locks the same list object it reads, so code that also synchronizes
				// on GlobalData.getInfos() cannot change it mid-search; the first device whose id
				// equals device_id wins.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(
								device_id)) {
							device = GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context,
						context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			// Lookup errors are only printed, and the page then shows no device details.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_return:
			onBackPressed();
			break;

		default:
			break;
		}
	}

}
