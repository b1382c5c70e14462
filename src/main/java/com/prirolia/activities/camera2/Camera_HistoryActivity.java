/*
 * Menu for one camera's recordings: it takes the "uid" and "deviceName" extras and forwards them
 * to Camera_TFActivity from layout_sd or to Camera_AlbumActivity from layout_local. Both are
 * opened with startActivity and return no result, and the return button or back key simply
 * finishes.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jiachang.smart.R;
import com.prirolia.activities.camera.Camera_AlbumActivity;
import com.prirolia.activities.camera.Camera_TFActivity;

/**
 * 摄像机历史录像
 */
public class Camera_HistoryActivity extends Activity implements View.OnClickListener{
	Context context=this;
	
	String uid;
	String deviceName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_history);
		uid=getIntent().getStringExtra("uid");
		deviceName=getIntent().getStringExtra("deviceName");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.layout_sd:{
			Intent intent=new Intent(context, Camera_TFActivity.class);
			// The values are passed under the keys "did" and "name", not the keys this screen
			// received.
			intent.putExtra("did", uid);
			intent.putExtra("name", deviceName);
			startActivity(intent);
			break;
		}
		case R.id.layout_local:{
			Intent intent=new Intent(context, Camera_AlbumActivity.class);
			intent.putExtra("did", uid);
			intent.putExtra("name", deviceName);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
}
