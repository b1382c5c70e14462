/*
 * Manual alternative to scanning for a secondary lock serial number. The trimmed input must be
 * exactly 14 characters long and start with "C15255". A valid number is forwarded with device_id
 * to Lock_ControlActivity and this screen closes; otherwise a toast explains the failure.
 */
package com.prirolia.activities.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.util.EditTextUtil;
import com.prirolia.util.Util;

public class Lock_InputActivity extends Activity implements View.OnClickListener {

	private EditText input_sn;

	Context context = Lock_InputActivity.this;
	String device_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_input_device);
		device_id = getIntent().getStringExtra("device_id");
		findview();
	}

	private void findview() {
		input_sn = (EditText) findViewById(R.id.input_sn);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page name must match the one in onPause for the analytics pairing.
		MobclickAgent.onPageStart("添加2.4G副锁设备"); // 统计页面
		MobclickAgent.onResume(context); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加2.4G副锁设备");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			this.onBackPressed();
			break;
		case R.id.tv_save:
			// The trimmed text is used for the checks and is also what gets forwarded.
			String str = input_sn.getText().toString().trim();
			if (EditTextUtil.isEditEmpt(input_sn)) {
				Util.showToast(this,
						context.getResources().getString(R.string.input_lock_sn));
			} else {
				// Order of outcomes: a 13-character entry gets err_lock_sn, a 14-character entry
				// with another prefix gets the scan error, and "C15255" plus eight characters
				// proceeds. These are the same rules the scan screen applies.
				if (str.length() == 14) {
					if (str.substring(0, 6).equals("C15255")) {
						Intent intent = new Intent(context,
								Lock_ControlActivity.class);
						intent.putExtra("device_id", device_id);
						intent.putExtra("sn", str);
						startActivity(intent);
						// Closing here means back from the control screen skips this entry screen.
						this.finish();
					} else {
						Util.showToast(
								context,
								context.getResources()
										.getString(
												R.string.scan_error_please_scan_again));
					}

				} else {
					Util.showToast(this,
							context.getResources().getString(R.string.err_lock_sn));
				}
			}

			break;
		default:
			break;
		}
	}

}
