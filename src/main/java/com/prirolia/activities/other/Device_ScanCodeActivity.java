/*
 * Runs the camera QR scanner and routes the decoded text to a setup screen chosen by its length
 * and prefix, passing on the "roomId" extra. Camera and recognition start in onResume and stop in
 * onPause and onStop. onScanQRCodeSuccess stops recognition before routing, and its error paths
 * restart it so the user can scan again. onBackPressed only finishes, so each route that calls it
 * closes this screen.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.camera.Camera_ConfigActivity;
import com.prirolia.activities.robot.Robot_ConfigActivity;
import com.prirolia.scancode_config.QRCodeView;
import com.prirolia.util.Util;

public class Device_ScanCodeActivity extends Activity implements View.OnClickListener, QRCodeView.Delegate{
	
	Context context = this;
	
	QRCodeView mQRCodeView;
	
	/**
	 * Read once from the "roomId" extra and forwarded to every screen this one opens.
	 */
	private String rooId;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("添加设备"); 
		MobclickAgent.onResume(context);
		mQRCodeView.startCamera();
		mQRCodeView.startSpotAndShowRect();// 显示扫描框并开始识别
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_scancode);
		rooId = getIntent().getStringExtra("roomId");
		findView();
		String[] permissions = new String[]{"android.permission.CAMERA"};
		// The camera permission is requested on API 23 and up, but initPreview runs right away
		// without waiting for the answer.
		if (Build.VERSION.SDK_INT >= 23)
			requestPermissions(permissions, 0);
		mQRCodeView.initPreview(false);
		mQRCodeView.setDelegate(this);
	}

	public void findView() {
		mQRCodeView=(QRCodeView) findViewById(R.id.zbarview);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titie_left:// 返回
			onBackPressed();
			break;
		case R.id.title_input:// 输入
			// Manual entry replaces this screen instead of stacking on top of it.
			Intent intent = new Intent(context, Add_InputDeviceActivity.class);
			intent.putExtra("roomId", rooId);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}

	}
	
	@Override
	public void onScanQRCodeSuccess(String result) {
		// Vibrates for 200 ms, then stops recognition so that no second result arrives while
		// routing.
		Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		vibrator.vibrate(200);
		mQRCodeView.stopSpot();
		String mac = result;
		Intent it = null;

		switch (mac.length()) {
		// A 30-character result keeps the characters from index 12 on, so the robot screen
		// receives an 18-character mac.
		case 30:
			mac = mac.substring(12);
			it = new Intent(this, Robot_ConfigActivity.class);
			it.putExtra("mac", mac);
			it.putExtra("roomId", rooId);
			startActivity(it);
			break;
		case 18:
			// The "FE" prefix needs exactly one dash with 14 characters before it, for example 14
			// + "-" + 3 = 18.
			if(result.substring(0, 2).equals("FE"))
			{
				String[] array=result.split("-");
				if(array!=null&&array.length==2)
				{
					if(array[0].length()==14)
					{
						it = new Intent(this, Add_OtherDeviceActivity.class);
						it.putExtra("mac", result);
						it.putExtra("roomId", rooId);
						startActivity(it);
					}else{
						Util.showToast(context, context.getResources().getString(R.string.scan_error_please_scan_again));
						mQRCodeView.startSpotAndShowRect();
						return;
					}
				}
			}else if(result.substring(0, 2).equals("00"))
			{
				// The "00" and "09" prefixes both open the v2 config screen with the full text.
				it = new Intent(this, Device_ConfigActivity_v2.class);
				it.putExtra("mac", result);
				it.putExtra("roomId", rooId);
				startActivity(it);
				onBackPressed();
			}else if(result.substring(0, 2).equals("09"))
			{
				it = new Intent(this, Device_ConfigActivity_v2.class);
				it.putExtra("mac", result);
				it.putExtra("roomId", rooId);
				startActivity(it);
				onBackPressed();
			}else{
				String[] array=result.split("-");
				if(array!=null&&array.length==2)
				{
					if(array[0].length()==14)
					{
						int type = 0;
						try {
							// The first character is read as a hex digit. For example, "5" gives 5
							// and continues, "A" gives 10 and is reported unsupported, and a
							// non-hex character throws and asks the user to rescan.
							type = Integer.parseInt(result.substring(0,1),16);
						} catch (NumberFormatException e) {
							Util.showToast(context, context.getResources().getString(R.string.scan_error_please_scan_again));
							mQRCodeView.startSpotAndShowRect();
							return;
						}
						if(type>9)
						{
							Util.showToast(context, context.getResources().getString(R.string.temporary_no_support));
							return;
						}
						it = new Intent(this, Device_ControlActivity.class);
						it.putExtra("mac", result);
						it.putExtra("roomId", rooId);
						startActivity(it);
						onBackPressed();
					}else{
						Util.showToast(context, context.getResources().getString(R.string.scan_error_please_scan_again));
						mQRCodeView.startSpotAndShowRect();
						return;
					}
				}else{
					Util.showToast(context, context.getResources().getString(R.string.scan_error_please_scan_again));
					mQRCodeView.startSpotAndShowRect();
					return;
				}
			}
			break;
		case 17:
			// Seventeen characters split into three parts by two dashes, such as 6 + 5 + 4 plus 2
			// dashes, are joined without the dashes into camera_uid.
			String[] array=result.split("-");
			if(array!=null&&array.length==3)
			{
				it = new Intent(this, Camera_ConfigActivity.class);
				it.putExtra("camera_uid", array[0]+array[1]+array[2]);
				it.putExtra("roomId", rooId);
				startActivity(it);
				onBackPressed();
			}else{
				Util.showToast(context, context.getResources().getString(R.string.scan_error_please_scan_again));
				mQRCodeView.startSpotAndShowRect();
				return;
			}
			break;
		default:
			Util.showToast(context, context.getResources().getString(R.string.scan_error_please_scan_again));
			mQRCodeView.startSpotAndShowRect();
			return;
		}

		// Routes that reach the break end up here and close the scanner.
		onBackPressed();
	}

	@Override
	public void onScanQRCodeOpenCameraError() {
		// The toast is posted to the UI thread, and recognition is restarted so scanning goes on.
		runOnUiThread(new Runnable() {
			public void run() {
				Util.showToast(context, context.getResources().getString(R.string.scan_error_please_scan_again));
			}});
		mQRCodeView.startSpotAndShowRect();
	}
	
	@Override
    protected void onStop() {
        super.onStop();
        mQRCodeView.stopSpot();// 停止识别
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mQRCodeView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("添加设备");
		MobclickAgent.onPause(context);
		mQRCodeView.stopCamera();// 关闭摄像头预览
	}
	
	@Override
	public void onBackPressed() {
		// Overridden to finish only, so every call during routing simply closes this screen.
		finish();
	}
}
