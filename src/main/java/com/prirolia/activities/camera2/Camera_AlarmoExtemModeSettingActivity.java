/*
 * Lets the user pick the camera's alarm-input mode and hands it back to the starting screen as int
 * extra "data": 0 from the disconnect row and 1 from the close row. The back arrow sets no result.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jiachang.smart.R;

/**
 * 摄像机报警->联动设置->报警输入模式: returns "data" 0 (alarm_disconnent) or 1 (alarm_close), the ioin_level
 */
public class Camera_AlarmoExtemModeSettingActivity extends Activity implements View.OnClickListener{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_alarm_extem_mode_setting);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_disconnent:
			intent.putExtra("data", 0);
			// The result is set before onBackPressed finishes the activity, because only a result
			// set before finishing reaches the caller.
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		case R.id.txt_close:
			intent.putExtra("data", 1);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
