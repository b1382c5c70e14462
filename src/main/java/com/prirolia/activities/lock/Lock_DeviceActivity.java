/*
 * Lists the secondary lock serial numbers recorded for one device id. Entries come from the
 * in-memory GlobalData.SN map first, and from the local database when that map has none. Refresh
 * sends a CMD66 "load" request for the id. When a CMD67 reply arrives, a background thread makes
 * the database match GlobalData.SN and GlobalData.SNID for the reply's id, and the visible list is
 * reloaded from GlobalData.SN on the calling thread.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.LockDeviceAdapter;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;

import java.util.List;

public class Lock_DeviceActivity extends ParActivity implements View.OnClickListener {

	Context context = Lock_DeviceActivity.this;
	LockDeviceAdapter adapter;
	ListView lock_device_list;
	TextView tv_tip;
	TextView title_refresh;
	TextView titleTV;
	List<DeviceSN> list;
	String device_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_device);
		device_id = getIntent().getStringExtra("device_id");
		// Memory wins. The database is read only when the map has no entry or an empty list for
		// this id.
		list = GlobalData.SN.get(device_id);
		if (list == null || list.size() == 0) {
			list = dbHelper.getLockSN(device_id);
		}

		initView();
	}

	public void initView() {
		titleTV = (TextView) this.findViewById(R.id.titleTV);
		lock_device_list = (ListView) this.findViewById(R.id.lock_device_list);
		title_refresh = (TextView) this.findViewById(R.id.title_refresh);
		tv_tip = (TextView) this.findViewById(R.id.tv_tip);
		titleTV.setText(context.getResources().getString(R.string.device_selector));
		// A non-null but empty list from the database still shows the list and hides the tip; a
		// null list leaves the layout's default visibility.
		if (list != null) {
			lock_device_list.setVisibility(View.VISIBLE);
			tv_tip.setVisibility(View.GONE);
		}
		initData();
	}

	@Override
	protected void receiveCMD67(Message msg) {
		super.receiveCMD67(msg);
		final CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
		// Both in-memory lists are fetched before the thread starts, and the worker uses these
		// references.
		final List<DeviceSN> sns = GlobalData.SN.get(cmd67.getId());
		final List<DeviceSNID> snids = GlobalData.SNID.get(cmd67.getId());

		// Database reads, deletes and writes run off the UI thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				List<DeviceSN> deviceSNs = dbHelper.getLockSN(cmd67.getId());

				// Deletes database rows whose id is not in memory. For example, database ids a, b,
				// c with memory ids a, c delete only b. The comparison is a nested loop over both
				// lists.
				for (int i = 0; i < deviceSNs.size(); i++) {
					DeviceSN deviceSN = deviceSNs.get(i);
					boolean isIn = false;
					for (int j = 0; j < sns.size(); j++) {
						DeviceSN deviceSN1 = sns.get(j);
						if (deviceSN.getId().equals(deviceSN1.getId())) {
							isIn = true;
							break;
						}
					}
					if (!isIn) {
						dbHelper.delLockSN(deviceSN.getId());
					}
				}

				// Applies the same pruning to the SNID rows.
				List<DeviceSNID> deviceSNIDs = dbHelper
						.getLockSNID(cmd67.getId());
				for (int i = 0; i < deviceSNIDs.size(); i++) {
					DeviceSNID deviceSNIDS = deviceSNIDs.get(i);
					boolean isIn = false;
					for (int j = 0; j < snids.size(); j++) {
						DeviceSNID deviceSN1 = snids.get(j);
						if (deviceSNIDS.getId().equals(deviceSN1.getId())) {
							isIn = true;
							break;
						}
					}
					if (!isIn) {
						dbHelper.delLockSNID(deviceSNIDS.getId());
					}
				}

				// Writes every in-memory entry back only after pruning, so the database ends up
				// holding the in-memory set.
				for (int i = 0; i < sns.size(); i++) {
					DeviceSN deviceSN = sns.get(i);
					dbHelper.savaLockSN(deviceSN);
				}
				for (int i = 0; i < snids.size(); i++) {
					DeviceSNID deviceSN = snids.get(i);
					dbHelper.saveLockSNID(deviceSN);
				}
				// The helper is closed only after all reads and writes for this reply.
				dbHelper.close();
			}
		}).start();
		// Reloads using this screen's device_id, not the reply's id, so any CMD67 reply refreshes
		// this device's list.
		list = GlobalData.SN.get(device_id);
		if (list != null) {
			adapter.setDatas(list);
			adapter.notifyDataSetChanged();
			// The tip is swapped for the list once data has arrived.
			if (tv_tip.getVisibility() == View.VISIBLE) {
				tv_tip.setVisibility(View.GONE);
				lock_device_list.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			break;
		case R.id.title_refresh:
			refresh();
			break;
		default:
			break;
		}
	}

	public void initData() {
		// The adapter may receive a null list when neither memory nor the database had entries;
		// setDatas in receiveCMD67 replaces it later.
		adapter = new LockDeviceAdapter(context, list);
		lock_device_list.setAdapter(adapter);
		adapter.setDevice_id(device_id);
	}

	public void refresh() {
		// Asks for the stored data of this device; CMD67 replies are handled by receiveCMD67.
		CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
		cmd66.setAct("load");
		cmd66.setId(device_id);
		PublicCmdHelper.getInstance().sendCmd(cmd66);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

}
