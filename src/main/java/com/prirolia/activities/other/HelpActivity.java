/*
 * Shows the help page in a WebView from a bundled HTML asset. The page is chosen by brand first
 * and then by system language: "KVA" always gets its own English page, "zh" gets the Chinese page,
 * and everything else gets the default English page. Analytics page timing starts in onResume and
 * ends in onPause. The back icon and the back key both close the screen.
 */
package com.prirolia.activities.other;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.global.GlobalData;
import com.prirolia.util.Tool_SysytemLanguage;

@SuppressLint("InlinedApi")
public class HelpActivity extends Activity implements View.OnClickListener {

	private ImageView backB;
	private WebView webView;
	Context context = this;

	@Override
	public void onResume() {
		super.onResume();
		// The page name here must match the one passed to onPageEnd in onPause, so the visit is
		// counted as one page.
		MobclickAgent.onPageStart("帮助");
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("帮助");
		MobclickAgent.onPause(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);
		backB = (ImageView) findViewById(R.id.img_return);
		webView = (WebView) findViewById(R.id.helpWeb);
		webView.setVerticalScrollBarEnabled(false);
		webView.requestFocus();
		WebSettings webSettings = webView.getSettings();
		// 自适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		// 去除缩放按钮
		webSettings.setDisplayZoomControls(false);
		// 启动javascrip
		webSettings.setJavaScriptEnabled(true);
		// The brand check comes first, so the KVA page is shown even when the system language is
		// Chinese.
		if (GlobalData.path_name.equals("KVA")) {
			webView.loadUrl("file:///android_asset/help_en_kva.html");
		} else if (Tool_SysytemLanguage.getCurrentLanguage().equals("zh")) {
			webView.loadUrl("file:///android_asset/help.html");
		} else {
			webView.loadUrl("file:///android_asset/help_en.html");
		}
		backB.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the back icon has a click listener set, so the default branch does nothing.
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
		finish();
		super.onBackPressed();
	}

}
