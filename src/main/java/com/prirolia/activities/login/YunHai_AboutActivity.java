/*
 * Shows the about page, setting the title to one of two app-name strings chosen by the package
 * name, and records page time for analytics while the page is visible.
 */
package com.prirolia.activities.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 我的 --关于我们
 * 
 */
public class YunHai_AboutActivity extends Activity implements View.OnClickListener {

	Context context = this;

	TextView txt_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android requires this window feature to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);

		txt_name = (TextView) findViewById(R.id.txt_name);

		// For any other package name the title keeps the text from the layout.
		if (context.getPackageName().equals("com.prirolia.system")) {
			txt_name.setText(context.getResources().getString(R.string.app_name));
		} else if (context.getPackageName().equals("com.prirolia.system.en")) {
			txt_name.setText(context.getResources().getString(R.string.app_name_international));
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("关于我们");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于我们");
		MobclickAgent.onPause(context);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes the activity before the default back handling runs.
		this.finish();
		super.onBackPressed();
	}

}
