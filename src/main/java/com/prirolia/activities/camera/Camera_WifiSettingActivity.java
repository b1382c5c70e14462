/*
 * Shows a camera's current Wi-Fi network and a list of scanned networks, acting as the view for
 * CameraWifiSettingPresenter. onCreate stores the "did" extra, builds the presenter with this
 * view, sets up the list with an empty adapter, and then starts the presenter. The presenter reads
 * the id through getDID and reports back through setWifi and refresh. onDestroy clears
 * BridgeService's Wi-Fi callback.
 */
package com.prirolia.activities.camera;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.presenter.CameraWifiSettingPresenter;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.activities.camera2.view.ICameraWifiSettingView;
import com.prirolia.adapter.WifiListAdapter;
import com.prirolia.bean.WifiScanBean;

import java.util.ArrayList;

public class Camera_WifiSettingActivity extends Activity implements View.OnClickListener, ICameraWifiSettingView {

	Context context = this;

	RecyclerView recyclerView;
	WifiListAdapter adapter;
	TextView txt_current_wifi;
	String strDID;
	CameraWifiSettingPresenter cameraWifiSettingPresenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_wifi_setting);
		strDID = getIntent().getStringExtra("did");
		cameraWifiSettingPresenter = new CameraWifiSettingPresenter(context, this);
		// findView must run before init so the text view and adapter exist when the presenter
		// calls back.
		findView();
		init();
	}

	@Override
	protected void onDestroy() {
		// Clearing the Wi-Fi callback stops the bridge from calling into a destroyed activity.
		BridgeService.setWifiInterface(null);
		super.onDestroy();
	}

	public void findView() {
		txt_current_wifi = (TextView) findViewById(R.id.txt_current_wifi);
		// 配置recyclerview
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		adapter = new WifiListAdapter(context, new ArrayList<WifiScanBean>());
		recyclerView.setAdapter(adapter);
	}

	public void init() {
		cameraWifiSettingPresenter.init();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.img_retrun:
				onBackPressed();
				break;
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Finishes directly without setting any result.
		finish();
	}

	@Override
	public String getDID() {
		return strDID;
	}

	@Override
	public void setWifi(String string) {
		txt_current_wifi.setText(string);
	}

	@Override
	public void showProgress(String string) {
		
	}

	@Override
	public void hideProgress(int type) {
		
	}

	@Override
	public void refresh(ArrayList<WifiScanBean> datas) {
		// Replaces the whole list in the adapter, then redraws every row.
		adapter.setDatas(datas);
		adapter.notifyDataSetChanged();
	}
}
