/*
 * Lists the brand names passed in the "brands" intent extra under a title taken from "name". It
 * uses AirBrandAdapter and a selection array in which the first brand starts out chosen. The array
 * and the title are kept in static fields, so they stay readable after the activity that set them
 * has gone.
 */
package com.prirolia.activities.air;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.adapter.AirBrandAdapter;

/**
 * 选择品牌界面
 */
public class Air_SelectBrandActivity extends Activity {
	private TextView tv_room;
	private ListView lv_air_list;
	private ImageView img_return;
	Context context = this;
	private AirBrandAdapter adapter;
	/**
	 * Selection state shared with the adapter, one entry for each brand.
	 */
	private boolean[] isChoose;
	/**
	 * Static, so each new launch replaces the values left by the last one.
	 */
	public static String[] str;
	public static String str_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_air_name_list);
		str = getIntent().getStringArrayExtra("brands");
		str_name = getIntent().getStringExtra("name");

		// initData must run before the adapter is built, because the adapter receives isChoose.
		initView();
		initData();
		adapter = new AirBrandAdapter(str, this, isChoose);
		lv_air_list.setAdapter(adapter);
		tv_room.setText(str_name);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("选择空调品牌");
		MobclickAgent.onResume(context);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("选择空调品牌");
		MobclickAgent.onPause(context);
	}

	private void initView() {
		tv_room = (TextView) findViewById(R.id.tv_room);
		lv_air_list = (ListView) findViewById(R.id.lv_air_list);
		img_return = (ImageView) findViewById(R.id.img_return);
		img_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initData() {
		// The array must hold at least one brand, because index 0 is preselected.
		isChoose = new boolean[str.length];
		isChoose[0] = true;
	}

}
