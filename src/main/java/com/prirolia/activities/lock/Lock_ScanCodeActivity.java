/*
 * Scans a QR code for a secondary lock serial number. The camera and spot detection start in
 * onResume, the camera stops in onPause, spotting stops in onStop and the view is released in
 * onDestroy. A result of exactly 14 characters starting with "C15255" opens Lock_ControlActivity
 * with device_id and closes this screen; any other result shows a toast and restarts detection.
 * The title input button switches to manual entry and passes device_id along.
 */
package com.prirolia.activities.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.scancode_config.QRCodeView;
import com.prirolia.util.Util;

/**
 * 二维码扫描界面
 */
public class Lock_ScanCodeActivity extends Activity implements
		View.OnClickListener, QRCodeView.Delegate {

	Context context = Lock_ScanCodeActivity.this;
	QRCodeView mQRCodeView;
	String device_id;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加副锁"); // 统计页面
		MobclickAgent.onResume(context); // 统计时长
		// Runs on every resume and is paired with stopCamera in onPause, so the camera is held
		// only while the screen is in front.
		mQRCodeView.startCamera();
		mQRCodeView.startSpotAndShowRect();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_scancode);
		device_id = getIntent().getStringExtra("device_id");
		findView();
		mQRCodeView.initPreview(false);
		mQRCodeView.setDelegate(this);

	}

	public void findView() {

		mQRCodeView = (QRCodeView) findViewById(R.id.zbarview);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titie_left:
			this.onBackPressed();
			break;
		case R.id.title_input:
			Intent intent = new Intent(context, Lock_InputActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onScanQRCodeSuccess(String result) {
		// Vibration gives 200 ms of feedback. stopSpot halts detection so that no further results
		// arrive while this one is handled.
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
		mQRCodeView.stopSpot();
		// Only the length is switched on. For example, a 13-character code falls to default, and a
		// 14-character code also needs the prefix check.
		switch (result.length()) {
		case 14:
			if (result.substring(0, 6).equals("C15255")) {
				Intent intent = new Intent(context,
						Lock_ControlActivity.class);
				intent.putExtra("device_id", device_id);
				intent.putExtra("sn", result);
				startActivity(intent);
				this.onBackPressed();
			} else {
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.scan_error_please_scan_again));
				// Detection restarts so the user can scan again without leaving the screen.
				mQRCodeView.startSpotAndShowRect();
			}
			// Only a 14-character result with the matching prefix closes this screen.
			break;
		default:
			Util.showToast(
					context,
					context.getResources().getString(
							R.string.scan_error_please_scan_again));
			mQRCodeView.startSpotAndShowRect();
			break;
		}
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		// runOnUiThread lets the toast show whichever thread reports the camera error.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.scan_error_please_scan_again));

			}
		});
		mQRCodeView.startSpotAndShowRect();

	}

	@Override
	protected void onStop() {
		super.onStop();
		mQRCodeView.stopSpot();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the scanner view's own resources after the activity teardown.
		mQRCodeView.onDestroy();

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加副锁"); // 统计页面
		MobclickAgent.onPause(context); // 统计时长
		mQRCodeView.stopCamera();

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

}
