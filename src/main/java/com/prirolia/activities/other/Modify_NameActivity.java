/*
 * Lets the user enter a new room name and returns it to the caller. The current name arrives as
 * the "roomName" extra and is shown as the hint. Saving returns result code 11 with "roomName" set
 * to the trimmed input, or to the hint when the input is blank.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;

public class Modify_NameActivity extends Activity{
	/** 返回 **/
	private ImageView img_return;
	/** 保存 **/
	private TextView tv_save;
	/** 房间名字 **/
	private EditText modify_name_roomname;
	Context context = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_name);

		findView();
		initListener();
	}

	public void findView() {
		img_return = (ImageView) findViewById(R.id.img_return);
		tv_save = (TextView) findViewById(R.id.tv_save);
		modify_name_roomname = (EditText) findViewById(R.id.modify_name_roomname);
	}
	
	@Override
	protected void onResume() {
		Intent intent = getIntent();
		String roomName = intent.getStringExtra("roomName");
		// The hint is reset from the launching intent on every resume.
		modify_name_roomname.setHint(roomName);
		super.onResume();
		MobclickAgent.onPageStart("修改房名字");
		MobclickAgent.onResume(context);
	}
	
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("修改房名字");
		MobclickAgent.onPause(context);
	}

	public void initListener() {
		img_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		tv_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// A blank save keeps the old name. If the input is "   " and the hint is
				// "Kitchen", the caller gets "Kitchen". If the input is " Bedroom ", it gets
				// "Bedroom".
				if(modify_name_roomname.getText().toString().trim().length() == 0){
					intent.putExtra("roomName", modify_name_roomname.getHint().toString().trim());
				}else{
					intent.putExtra("roomName", modify_name_roomname.getText().toString().trim());
				}
				// The result code is 11 rather than RESULT_OK. The result is set before finishing
				// so the caller receives it.
				setResult(11, intent);
				onBackPressed();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back only finishes the screen. Leaving by back sets no result, so the caller gets
		// Android's default RESULT_CANCELED.
		finish();
	}

}
