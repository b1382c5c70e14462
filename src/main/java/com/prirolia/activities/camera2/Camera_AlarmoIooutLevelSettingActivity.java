/*
 * Lets the user pick the siren output level and hands it back to the starting screen as int extra
 * "data": 0 from the low row and 1 from the high row. The back arrow finishes with no result.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jiachang.smart.R;

/**
 * 摄像机报警->联动设置->警笛输出电平: returns "data" 0 (low) or 1 (high)
 */
public class Camera_AlarmoIooutLevelSettingActivity extends Activity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_alarm_ioout_level_setting);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_low:
			intent.putExtra("data", 0);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		case R.id.txt_high:
			intent.putExtra("data", 1);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Back goes straight to finish, so the caller receives whatever setResult stored just before.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
