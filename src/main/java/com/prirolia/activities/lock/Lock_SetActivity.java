/*
 * Shows the settings menu for a gate lock passed in through the launching Intent, and opens one
 * sub-screen per menu row. onCreate reads the extras, binds the views, adjusts the layout and
 * wires the click listeners. Each onResume replaces the device with the matching entry in
 * GlobalData's shared list and re-runs changeView, so the secondary-lock label follows the latest
 * device data. Row clicks go through onClick to one helper per row. Each helper starts an activity
 * with the device id, and every row except the open-alert row also passes the sn extra.
 */
package com.prirolia.activities.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.GateLockDevice;
import com.prirolia.util.Util;

public class Lock_SetActivity extends ParActivity implements View.OnClickListener {

	private ImageView backIM;
	private LinearLayout openL;
	private LinearLayout alertL;
	private LinearLayout assistantL;
	
	private LinearLayout adminL;
	private TextView txt_vice;

	GateLockDevice device;
	String device_id;
	String sn;
	/**
	 * Read from the Intent with a default of 1; the value 1 hides the secondary-lock row in
	 * changeView.
	 */
	int childType = 1;
	/**
	 * Set by changeView from characters 40 and 41 of the device data.
	 */
	boolean isAddViceLock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_set);
		// The Intent must carry a GateLockDevice under "device", because device_id is taken from
		// it two lines below.
		device = (GateLockDevice) getIntent().getSerializableExtra("device");
		childType = getIntent().getIntExtra("childType",1);
		device_id = device.getId();
		sn = getIntent().getStringExtra("sn");
		findViews();
		// changeView runs after findViews because it writes to assistantL and txt_vice.
		changeView();
		initEvent();
	}

	private void findViews() {
		backIM = (ImageView) findViewById(R.id.img_backIM);
		txt_vice = (TextView) findViewById(R.id.txt_vice);
		assistantL = (LinearLayout) findViewById(R.id.lock_assistantL);
		alertL = (LinearLayout) findViewById(R.id.lock_alertL);
		openL = (LinearLayout) findViewById(R.id.lock_openL);
		adminL = (LinearLayout) findViewById(R.id.lock_adminL);
	}

	private void initEvent() {
		assistantL.setOnClickListener(this);
		backIM.setOnClickListener(this);
		alertL.setOnClickListener(this);
		openL.setOnClickListener(this);
		adminL.setOnClickListener(this);
		assistantL.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				return false;
			}
		});
	}
	
	/**
	 * Scans the shared device list for an entry with the same id and adopts that instance, so
	 * later reads see its current devdata. If no entry matches, the device passed in through the
	 * Intent is kept. Any exception during the scan is printed and ignored.
	 */
	private void initData() {
		try {
			if (device_id != null) {
				// Locks the list object itself, so other code that synchronizes on the same list
				// cannot change it during the scan.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = (GateLockDevice) GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			} else {
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_backIM:
				onBackPressed();
				break;
			case R.id.lock_assistantL:
				lockAssistant();
				break;
			case R.id.lock_alertL:
				lockAlert();
				break;
			case R.id.lock_openL:
				lockOpen();
				break;
			case R.id.lock_adminL:
				lockAdmin();
				break;
			default:
				break;
		}
	}

	/**
	 * 更改界面布局
	 */
	public void changeView() {
		// With childType 1 the secondary-lock row is hidden. Otherwise, for 44-character devdata,
		// a pair "00" at index 40-41 means no secondary lock is added and any other pair means one
		// is added. Devdata of any other length leaves the label unchanged.
		if(childType == 1){
			assistantL.setVisibility(View.GONE);
		}else {
			// The length check keeps substring(40,42) inside the string.
			if(device.getDevdata().length() == 44){
				if(device.getDevdata().substring(40,42).equals("00")){
					isAddViceLock = false;
					txt_vice.setText(context.getResources().getString(R.string.no_add));
				}else {
					isAddViceLock = true;
					txt_vice.setText(context.getResources().getString(R.string.already_add));
				}
			}
		}
	}

	/**
	 * 扫码添加副锁
	 */
	private void lockAssistant() {
		Intent intent1 = new Intent(Lock_SetActivity.this, Lock_ScanCodeActivity.class);
		intent1.putExtra("device_id", device.getId());
		intent1.putExtra("sn",sn);
		startActivity(intent1);
	}

	private void lockAlert() {
		Intent intent1 = new Intent(Lock_SetActivity.this, Lock_CanUseActivity.class);
		intent1.putExtra("device_id", device.getId());
		intent1.putExtra("sn",sn);
		startActivity(intent1);
	}

	/**
	 * 开锁报警
	 */
	private void lockOpen() {
		Intent intent1 = new Intent(Lock_SetActivity.this, Lock_AlertActivity.class);
		intent1.putExtra("device_id", device.getId());
		startActivity(intent1);
	}

	/**
	 * 管理员设置
	 */
	private void lockAdmin() {
		Intent intent1 = new Intent(Lock_SetActivity.this, Lock_AdminActivity.class);
		intent1.putExtra("device_id", device.getId());
		intent1.putExtra("sn",sn);
		startActivity(intent1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page label must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("门锁设备配置"); // 统计页面
		MobclickAgent.onResume(context); // 统计时长
		// initData runs before changeView so the label reflects the refreshed device.
		initData();
		changeView();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("门锁设备配置");
		MobclickAgent.onPause(context); // 统计时长
	}

}
