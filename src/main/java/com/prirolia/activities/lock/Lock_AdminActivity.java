/*
 * Shows the administrator entries of one lock: the DeviceSNID records of the device whose SnId
 * contains the lock's sn, each turned into a LockAdmin and sorted by hex ID. onCreate reads the
 * device_id and sn extras and must call initData before initView, because initView creates the
 * adapter and only then pushes the prepared list into it. refresh sends a "load" CMD66 request.
 * The CMD67 reply, handled in receiveCMD67, syncs the local database on a background thread and
 * rebuilds the list for the adapter.
 */
package com.prirolia.activities.lock;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.LockAdminAdapter;
import com.prirolia.bean.DeviceSN;
import com.prirolia.bean.DeviceSNID;
import com.prirolia.bean.LockAdmin;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 锁的管理者
 */
public class Lock_AdminActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	ListView lock_adminList;
	ImageView lock_refresh;
	String device_id;
	String sn;
	List<LockAdmin> list_admin;
	LockAdminAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_admin);
		device_id = getIntent().getStringExtra("device_id");
		sn = getIntent().getStringExtra("sn");
		initData();
		initView();
	}

	@Override
	protected void receiveCMD67(Message msg) {
		super.receiveCMD67(msg);
		// The server lists are read from GlobalData here, on the calling thread, and captured as
		// finals for the worker thread below.
		final CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
		final List<DeviceSN> sns = GlobalData.SN.get(cmd67.getId());
		final List<DeviceSNID> snids = GlobalData.SNID.get(cmd67.getId());
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Deletes each local SN row whose id is absent from the server list, using a
				// nested scan; e.g. local ids A, B, C against server A, C deletes only B.
				List<DeviceSN> deviceSNs = dbHelper.getLockSN(cmd67.getId());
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
				List<DeviceSNID> deviceSNIDs = dbHelper.getLockSNID(cmd67.getId());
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
				// After the deletions every server entry is saved, so the local tables end up
				// holding exactly the server's SN and SNID lists.
				for (int i = 0; i < sns.size(); i++) {
					DeviceSN deviceSN = sns.get(i);
					dbHelper.savaLockSN(deviceSN);
				}
				for (int i = 0; i < snids.size(); i++) {
					DeviceSNID deviceSN = snids.get(i);
					dbHelper.saveLockSNID(deviceSN);
				}
				dbHelper.close();
			}
		}).start();
		// initData does not wait for the worker thread; it reads GlobalData.SNID first and falls
		// back to the database only when that list is null or empty.
		initData();
		if (list_admin != null) {
			adapter.setList(list_admin);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		// The in-memory list takes priority; the database is consulted only when it is null or
		// empty.
		List<DeviceSNID> list = GlobalData.SNID.get(device_id);
		if (list == null || list.size() == 0) {
			list = dbHelper.getLockSNID(device_id);
		}
		// A fresh list each call, so it stays empty when sn is null or nothing matches.
		list_admin = new ArrayList<LockAdmin>();
		if (list!= null&&sn != null) {
			for (int i = 0; i < list.size(); i++) {
				// A substring match: any SnId that contains sn anywhere is taken.
				if (list.get(i).getSnId().contains(sn)) {
					LockAdmin lockadmin = new LockAdmin();
					// Elements 2 and 3 of the split SnId become the type and the ID, so each
					// matching SnId needs at least four "_"-separated parts.
					String[] str = Utils.stringAnalytical(list.get(i).getSnId(), "_");
					lockadmin.setID(str[3]);
					lockadmin.setName(list.get(i).getName());
					lockadmin.setType(str[2]);
					lockadmin.setDeviceSNID(list.get(i));
					list_admin.add(lockadmin);
				}
			}
			Comparator comp = new SortComparator();
			Collections.sort(list_admin, comp);
		}
	}
	public class SortComparator implements Comparator<LockAdmin> {
		@Override
		public int compare(LockAdmin lhs, LockAdmin rhs) {
			// IDs are compared as hex numbers, so "A" (10) sorts before "10" (16), although plain
			// string order would put "10" first; an ID that is not hex throws
			// NumberFormatException.
			int a = Integer.parseInt(lhs.getID(), 16);
			int b = Integer.parseInt(rhs.getID(), 16);
			return a - b;
		}
	}
	public void initView() {
		lock_adminList = (ListView) findViewById(R.id.lock_adminList);
		lock_refresh = (ImageView) findViewById(R.id.lock_refresh);
		// The adapter starts with an empty list and receives list_admin only when it has entries.
		adapter = new LockAdminAdapter(context, new ArrayList<LockAdmin>());
		lock_adminList.setAdapter(adapter);
		adapter.setDevice_id(device_id);
		if (list_admin != null && list_admin.size() > 0) {
			adapter.setList(list_admin);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only sends the request; the list changes later, when the CMD67 reply reaches receiveCMD67.
	 */
	public void refresh() {
		CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
		cmd66.setAct("load");
		cmd66.setId(device_id);
		PublicCmdHelper.getInstance().sendCmd(cmd66);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_backIM:
			onBackPressed();
			break;
		case R.id.lock_refresh:
			refresh();
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
