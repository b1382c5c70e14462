/*
 * A camera settings hub where each tapped row opens one settings screen for the same camera,
 * passing along the "uid" this screen was launched with. onCreate only reads that uid; clicks are
 * dispatched by view id in onClick.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jiachang.smart.R;

public class Camera_SettingActivity_v2 extends Activity implements OnClickListener{

	Context context =this;
	String uid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_setting_v2);
		uid = getIntent().getStringExtra("uid");
	}
	@Override
	public void onClick(View v) {
		// Ids not listed here are ignored.
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		// Recording settings, alarm settings and the motion-detection plan (plan list type 1).
		case R.id.layout_video:
			startActivity(new Intent(context, Camera_VideoSettingActivity.class).putExtra("uid", uid));
			break;
		case R.id.layout_alertset:
			startActivity(new Intent(context, Camera_AlarmSettingActivity_v2.class).putExtra("uid", uid));
			break;
		case R.id.layout_mobile_detection:
			startActivity(new Intent(context, Camera_PlanSettingListActivity.class).putExtra("uid", uid).putExtra("type", 1));
			break;
		// The wireless, firmware upgrade and SD card screens are each launched with only the
		// camera uid.
		case R.id.layout_wireless:
			Intent intent2 = new Intent(context, Camera_WifiSettingActivity_v2.class);
			intent2.putExtra("uid", uid);
			startActivity(intent2);
			break;
		case R.id.layout_upgrade:
			Intent intent3 = new Intent(context, Camera_FirmwareUpdateActivity_v2.class);
			intent3.putExtra("uid", uid);
			startActivity(intent3);
			break;
		case R.id.layout_sdcard_operation:
			Intent intent4 = new Intent(context, Camera_SDCardSettingActivity_v2.class);
			intent4.putExtra("uid", uid);
			startActivity(intent4);
			break;
		}
	}
}
