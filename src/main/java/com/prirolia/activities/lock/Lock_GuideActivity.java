/*
 * Shows a three-page image guide before the main lock screen. sn and device_id from the intent are
 * passed on to Lock_MainActivity when the user taps skip or finish, and the guide then closes. The
 * finish button is visible only while the last page is selected.
 */
package com.prirolia.activities.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.adapter.LockGuideViewPagerAdapter;

import java.util.ArrayList;

public class Lock_GuideActivity extends Activity  implements View.OnClickListener{
	
	Context context = Lock_GuideActivity.this;
	
	LockGuideViewPagerAdapter adapter;
	
	ViewPager viewPager;
	
	TextView txt_skip;
	
	Button btn_finish;
	
	ArrayList<Drawable> img_array = new ArrayList<Drawable>();
	
	String sn;
	String device_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_guide);
		// Both extras are required: calling toString on a missing extra throws a
		// NullPointerException.
		sn = getIntent().getStringExtra("sn").toString();
		device_id = getIntent().getStringExtra("device_id").toString();
		findView();
	}
	
	public void findView() {
		viewPager = (ViewPager)this.findViewById(R.id.viewPager);
		btn_finish = (Button)this.findViewById(R.id.btn_finish);
		txt_skip = (TextView)this.findViewById(R.id.txt_skip);
		
		txt_skip.setOnClickListener(this);
		btn_finish.setOnClickListener(this);
		
		// Insertion order sets page order, so bg_lock_guide_03 is page index 2.
		img_array.add(context.getResources().getDrawable(R.drawable.bg_lock_guide_01));
		img_array.add(context.getResources().getDrawable(R.drawable.bg_lock_guide_02));
		img_array.add(context.getResources().getDrawable(R.drawable.bg_lock_guide_03));
		
		adapter = new LockGuideViewPagerAdapter(context, img_array);
		viewPager.setAdapter(adapter);
		
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageSelected(int position) {
				// Index 2 is hard-coded as the last page; adding or removing images means changing
				// this number.
				if (position == 2) {
					if (btn_finish.getVisibility() == View.GONE) {
						btn_finish.setVisibility(View.VISIBLE);
					}
				} else {
					if (btn_finish.getVisibility() == View.VISIBLE) {
						btn_finish.setVisibility(View.GONE);
					}
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_skip:
			// The next screen is started before this one finishes, so back from the main screen
			// does not return to the guide.
			Start();
			onBackPressed();
			break;
		case R.id.btn_finish:
			Start();
			onBackPressed();
			break;
			
		default:
			break;
		}
	}
	
	public void Start() {
		Intent intent = new Intent(context, Lock_MainActivity.class);
		intent.putExtra("sn", sn);
		intent.putExtra("device_id", device_id);
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		this.finish();
	}
	
}
