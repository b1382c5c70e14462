/*
 * Lists a camera's schedule entries and opens Camera_PlanSettingActivity to add or edit one. The
 * "type" extra picks which list init loads (0 is video, anything else is detection), and the same
 * value is forwarded to the editor. Each adapter callback sends the presenter's current list and
 * switchBean along with the tapped position. When the editor returns RESULT_OK with a "data" list,
 * that list replaces both the adapter contents and the presenter's copy.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.presenter.CameraPlanSettingListPresenter;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.activities.camera2.view.ICameraPlanSettingListView;
import com.prirolia.adapter.CameraDetectionPlanAdapter;
import com.prirolia.dialog.DialogWithWaitTip;

import java.util.ArrayList;

public class Camera_PlanSettingListActivity extends Activity implements OnClickListener, ICameraPlanSettingListView{

	Context context = this;
	CameraPlanSettingListPresenter cameraPlanSettingListPresenter;
	String uid;
	// 0 = video plan, otherwise detection plan
	int type = 0;
	CameraDetectionPlanAdapter adapter;
	RecyclerView recyclerView;
	DialogWithWaitTip dialogWithWaitTip;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_plan_setting_list);
		uid = getIntent().getStringExtra("uid");
		type = getIntent().getIntExtra("type", 0);
		cameraPlanSettingListPresenter =new CameraPlanSettingListPresenter(context, this);
		findView();
		init();
	}

	@Override
	protected void onDestroy() {
		// BridgeService holds the plan interface through a static setter. Setting it to null here
		// drops its reference once this screen is destroyed.
		BridgeService.setPlanInterface(null);
		super.onDestroy();
	}

	public void findView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		// The adapter starts empty and is filled later through refresh().
		adapter = new CameraDetectionPlanAdapter(context, new ArrayList<Integer>());
		recyclerView.setAdapter(adapter);

		adapter.setCallBcakLisenter(new CameraDetectionPlanAdapter.CallBcakLisenter() {

			@Override
			public void CallBack(int position, int value, boolean isAdd) {
				Intent intent = new Intent(context, Camera_PlanSettingActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("type", type);
				intent.putExtra("data",cameraPlanSettingListPresenter.getDatas());
				intent.putExtra("switchBean",cameraPlanSettingListPresenter.getSwitchBean());
				intent.putExtra("position", position);
				// An add opens the editor as new with no value. An edit also passes value, which
				// the editor reads only when isNew is false.
				if (isAdd) {
					intent.putExtra("isNew", true);
				} else {
					intent.putExtra("isNew", false);
					intent.putExtra("value", value);
				}
				// Request code 0 matches the only case handled in onActivityResult.
				startActivityForResult(intent,0);
			}
		});

	}

	public void init() {
		if (type == 0) {
			cameraPlanSettingListPresenter.init_Video();
		} else {
			cameraPlanSettingListPresenter.init_Detection();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				// The editor's back path finishes without setResult, so it never reaches this
				// block. A RESULT_OK intent that lacks the list is skipped by this null check.
				if (data.getIntegerArrayListExtra("data") != null) {
					refresh(data.getIntegerArrayListExtra("data"));
					cameraPlanSettingListPresenter.setDatas(data.getIntegerArrayListExtra("data"));
				}
				break;
			}
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		}
	}

	@Override
	public String getUID() {
		return uid;
	}

	@Override
	public void refresh(ArrayList<Integer> datas) {
		if (adapter != null) {
			adapter.setDatas(datas);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void showProgress(final String string) {
		// The dialog is posted to the UI thread so showProgress can be called from any thread.
		// Each call replaces the field, so hideProgress can only cancel the most recent dialog.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				dialogWithWaitTip = new DialogWithWaitTip(context, string);
				dialogWithWaitTip.show();
			}
		});
		
	}

	@Override
	public void hideProgress(int type , String string) {
		// Both arguments are ignored; the dialog is cancelled only if one was ever shown.
		if (dialogWithWaitTip != null) {
			dialogWithWaitTip.cancel();
		}
	}
	
	
}
