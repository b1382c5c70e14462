/*
 * Takes a device code typed by the user and routes it by length and shape to one of three
 * activities, passing on the roomId this screen was started with. Save first rejects an empty
 * entry or one with no dash after its first character. An 18-character code starting with FE goes
 * to Add_OtherDeviceActivity, and a 17-character code with three dash-separated parts goes to
 * Camera_ConfigActivity. Any other 18-character code whose first 14 characters are hex goes to
 * Device_ControlActivity; after a successful route the screen finishes.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.camera.Camera_ConfigActivity;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;

public class Add_InputDeviceActivity extends Activity implements
		View.OnClickListener {
	Context context = this;
	private EditText input_sn;
	private String rooId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_add_device);
		rooId = getIntent().getStringExtra("roomId");
		findview();
	}

	private void findview() {
		input_sn = (EditText) findViewById(R.id.input_sn);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加2.4G设备");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加2.4G设备");
		MobclickAgent.onPause(context);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.tv_save:
			String str = input_sn.getText().toString().trim();
			if (EditTextUtil.isEditEmpt(input_sn)) {

				Util.showToast(this, context.getResources().getString(
						R.string.input_device_sn_or_uid));
				return;
			}
			// indexOf gives -1 when there is no dash and 0 when the entry begins with one, and
			// both are refused, so every branch below sees a dash at index 1 or later.
			if (str.indexOf("-") < 1) {

				Util.showToast(
						this,
						context.getResources()
								.getString(R.string.input_success_device_sn_or_uid));
				return;
			}
			Intent it = null;
			// 18 chars starting "FE" in either case: exactly one dash with 14 chars before it, as the scanner takes.
			if (str.length() == 18 && str.toUpperCase().startsWith("FE")) {
				// Only the first two characters are uppercased, so "fe0123456789AB-123" becomes
				// "FE0123456789AB-123" and the rest keeps its case.
				str = "FE" + str.substring(2);
				str.split("-");
				if (!str.substring(0, 2).equals("FE")) {
					Util.showToast(this, context.getResources().getString(
							R.string.err_sn));
					return;
				}
				String[] splits = str.split("-");
				if (splits != null && splits.length == 2) {
					if (splits[0].length() != 14) {
						Util.showToast(this, context.getResources().getString(
								R.string.err_sn));
						return;
					}
					it = new Intent(this, Add_OtherDeviceActivity.class);
					it.putExtra("mac", str);
					it.putExtra("roomId", rooId);
				} else {
					Util.showToast(this, context.getResources().getString(
							R.string.err_sn));
					return;
				}
				
			} else if (str.length() == 17) {
				// split drops trailing empty parts, so a trailing dash leaves too few parts and is
				// refused; "ABCDEF-123456-XYZ" is sent as camera_uid "ABCDEF123456XYZ".
				String[] splits = str.split("-");

				if (splits != null && splits.length == 3) {
					it = new Intent(this, Camera_ConfigActivity.class);
					it.putExtra("camera_uid", splits[0] + splits[1] + splits[2]);
					it.putExtra("roomId", rooId);

				} else {
					Util.showToast(this, context.getResources().getString(
							R.string.err_uid));
					return;
				}

			} else if (str.length() == 18) {
				// A dash inside the first 14 characters fails the hex test, so the dash must sit
				// at index 14 or later; "0a1b2c3d4e5f60-abc" is sent on as "0A1B2C3D4E5F60-abc".
				String type = str.substring(0, 14);
				if (!checktype(type)) {
					Util.showToast(this, context.getResources().getString(
							R.string.err_sn));
					return;
				}

				str = str.substring(0, 14).toUpperCase() + str.substring(14);
				it = new Intent(this, Device_ControlActivity.class);
				it.putExtra("mac", str);
				it.putExtra("roomId", rooId);

			} else {
				Util.showToast(this, context.getResources().getString(
						R.string.err_sn_or_uid));
				return;
			}
			startActivity(it);
			finish();
			break;
		}
	}

	/**
	 * Case-insensitive hex test that returns true only when every character is 0-9 or A-F, and
	 * also returns true for an empty string.
	 */
	private boolean checktype(String str) {
		boolean result = true;
		str = str.toUpperCase();
		for (int i = 0; i < str.length(); i++) {
			if ((str.charAt(i)<'0'||str.charAt(i)>'9')&&(str.charAt(i)<'A'||str.charAt(i)>'F')) {
				result = false;
				break;
			}
		}
		return result;
	}

}
