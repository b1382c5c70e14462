/*
 * Offers six choices and returns the pick to the caller: txt_no through txt_five put 0 through 5
 * under the "data" extra, then the activity finishes. Camera_AlarmSettingActivity_v2 opens it with
 * request code 3 and passes the value to setPresetLinkage.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jiachang.smart.R;

/**
 * 摄像机报警->联动设置->预置位联动
 */
public class Camera_AlarmPresetLinkageSettingActivity extends Activity implements View.OnClickListener{
	Context context=this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_alarm_preset_linkage_setting);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_no:
			// The caller reads "data" with a default of 0, so a missing extra would look the same
			// as this choice.
			intent.putExtra("data", 0);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		case R.id.txt_one:
			intent.putExtra("data", 1);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		case R.id.txt_two:
			intent.putExtra("data", 2);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		case R.id.txt_three:
			intent.putExtra("data", 3);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		case R.id.txt_four:
			intent.putExtra("data", 4);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		case R.id.txt_five:
			intent.putExtra("data", 5);
			setResult(RESULT_OK, intent);
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// The return button reaches this without setResult, so the caller gets RESULT_CANCELED and
		// keeps its current value.
		finish();
	}
}
