/*
 * Lists the video files on a camera's SD card. onCreate reads the "did" and "name" extras and
 * shows a progress dialog, then initData registers this activity with BridgeService and asks
 * NativeCaller for the record file list. Each callBackRecordFileSearchResult for the same did
 * appends one PlayBackBean. When bEnd is 1, the dialog is closed and the gathered list is given to
 * the adapter on the UI thread. onDestroy unregisters the callback.
 */
package com.prirolia.activities.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.adapter.TFVideoAdapter;
import com.prirolia.bean.PlayBackBean;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.util.Util;

import java.util.ArrayList;

import vstc2.nativecaller.NativeCaller;

public class Camera_TFActivity extends Activity implements
		View.OnClickListener, BridgeService.PlayBackTFInterface {
	Context context = this;
	ImageView img_return;
	TextView txt_title;
	ListView listView;
	TFVideoAdapter adapter;
	public ArrayList<PlayBackBean> array_list = new ArrayList<PlayBackBean>();
	String str_name, str_did;
	ProgressDialog progressDialog;

	int TIMEOUT = 2000;
	int fileTFCount = 0;
	int totalSize = 0;
	int getCurrentPageIndex = 0;
	int TotalPageSize = 0;

	final int PARAMS = 0x01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_preview_tf_video);
		// Both extras must be present, since toString is called on each returned string.
		str_did = getIntent().getStringExtra("did").toString();
		str_name = getIntent().getStringExtra("name").toString();
		findView();
		showProgressDialog();
		initData();
	}

	public void findView() {
		listView = (ListView) findViewById(R.id.listview);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_return = (ImageView) findViewById(R.id.img_return);

		img_return.setOnClickListener(this);
	}

	public void initData() {
		txt_title.setText(str_name);
		adapter = new TFVideoAdapter(context, array_list);
		// The adapter and the callback are in place before the native request, so results that
		// arrive straight away have somewhere to go.
		BridgeService.setPlayBackTFInterface(this);
		NativeCaller.PPPPGetSDCardRecordFileList(str_did, 0, 500);
		listView.setAdapter(adapter);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	public void showProgressDialog() {
		runOnUiThread(new Runnable() {
			public void run() {
				Util.showProgressDialog(context,
						getResources().getString(R.string.isgetting));
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clearing the callback keeps BridgeService from calling into a destroyed activity.
		BridgeService.setPlayBackTFInterface(null);
		super.onDestroy();
	}

	@Override
	public void callBackRecordFileSearchResult(final String did,
			String filename, final int size, int recordcount,
			int pagecount, int pageindex,
			int pagesize, int bEnd) {
		// Results for any other camera id are ignored.
		if (str_did.equals(did)) {
			fileTFCount = recordcount;// 获取sd卡中视频文件总数
			getCurrentPageIndex = pageindex;
			totalSize = size;
			TotalPageSize = pagesize;

			PlayBackBean videoBean_android = new PlayBackBean();
			videoBean_android.setDid(did);
			videoBean_android.setPath(filename);
			array_list.add(videoBean_android);

			if (TotalPageSize % 500 == 0) {
			}

			if (bEnd == 1) {// 获取到文件列表结束
				// The callback is not assumed to run on the UI thread, so the dialog and adapter
				// work are posted to it, and the list reaches the adapter only once, at the end.
				runOnUiThread(new Runnable() {
					public void run() {
						Util.cancelAllDialog(context);
						adapter.setDatas(array_list);
					}
				});
			}
		}
	}
}
