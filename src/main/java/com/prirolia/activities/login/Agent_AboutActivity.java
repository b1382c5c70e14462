/*
 * Shows the about page. It picks one of several brand-specific layouts by comparing
 * GlobalData.path_name against fixed names, and reports page visits and time to MobclickAgent in
 * onResume and onPause. The return image is looked up after the layout is chosen. onClick sends
 * that image's clicks to onBackPressed, which simply finishes the activity.
 */
package com.prirolia.activities.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.global.GlobalData;

// 关于我们页面
public class Agent_AboutActivity extends Activity implements View.OnClickListener{

	ImageView backB;
	// 获得本类对象
	Context context = Agent_AboutActivity.this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// path_name must be non-null for equals to be called on it; if it matches none of the
		// names, no layout is set at all.
		if (GlobalData.path_name.equals("HaoRui")) {
			setContentView(R.layout.activity_aboutus_haorui);
			
		}else if (GlobalData.path_name.equals("JiaChang")) {
			setContentView(R.layout.activity_aboutus_jiachang);
			
		}else if (GlobalData.path_name.equals("JianChang") || GlobalData.path_name.equals("JianChangIOT")) {
			// Both JianChang and JianChangIOT share the same layout.
			setContentView(R.layout.activity_aboutus_jianchang);
			
		}else if (GlobalData.path_name.equals("DET")) {
			setContentView(R.layout.activity_aboutus_det);
			
		}else if (GlobalData.path_name.equals("OEM")) {
			setContentView(R.layout.activity_aboutus_oem);
			
		}else if (GlobalData.path_name.equals("Slink")) {
			setContentView(R.layout.activity_aboutus_slink);
			
		}else if (GlobalData.path_name.equals("YongYuan")) {
			setContentView(R.layout.activity_aboutus_yongyuan);
			
		}else if (GlobalData.path_name.equals("SIT")) {
			setContentView(R.layout.activity_aboutus_sit);
			
		}else if (GlobalData.path_name.equals("Currency")) {
			setContentView(R.layout.activity_aboutus_currency);
			
		}else if (GlobalData.path_name.equals("Smartfrog")) {
			setContentView(R.layout.activity_aboutus_smartfrog);
		}else if (GlobalData.path_name.equals("Overlord")) {
			setContentView(R.layout.activity_aboutus_overlord);
		}else if (GlobalData.path_name.equals("JinSiDa")) {
			setContentView(R.layout.activity_aboutus_jinsida);
		}else if (GlobalData.path_name.equals("KVA")) {
			setContentView(R.layout.activity_aboutus_kva);
		}else if (GlobalData.path_name.equals("LY")) {
			setContentView(R.layout.activity_aboutus_ly);
		}else if (GlobalData.path_name.equals("ZK")) {
			setContentView(R.layout.activity_aboutus_zk);
		}else if (GlobalData.path_name.equals("TCL")){
			setContentView(R.layout.activity_aboutus_tcl);
		}else if (GlobalData.path_name.equals("BIJELA")){
			setContentView(R.layout.activity_aboutus_bijela);
		}
		
		// Every layout above must contain an img_return view, and the lookup has to happen after
		// setContentView.
		backB = (ImageView) findViewById(R.id.img_return);
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The page label must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("关于我们"); // 统计页面
		MobclickAgent.onResume(context); // 统计时长
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("关于我们");
		MobclickAgent.onPause(context); // 统计时长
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
		// Finishing directly makes the return image and the system back key behave the same way.
		finish();
	}
	
}
