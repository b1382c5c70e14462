/*
 * Shows the timer list of one device, whose id comes from the launching intent's "device_id"
 * extra. Each resume shows the list cached in GlobalData.timerMap for that id at once. When
 * connected, it also asks for a fresh copy with CMD24 behind a wait dialog. Replies reach
 * viewOperator keyed by msg.arg1: modify and delete results edit the local list and store it back
 * in timerMap. receiveCMD25 reloads the list from timerMap and then queries the device's status.
 */
package com.prirolia.activities.timer;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.TimerListAdapter;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD06_QueryDeviceStatus;
import com.prirolia.protocol.cmd.client.CMD24_QueryTimer;
import com.prirolia.protocol.cmd.server.CMD21_ServerModifyTimerResult;
import com.prirolia.protocol.cmd.server.CMD23_ServerDelTimerResult;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TimerActivity extends ParActivity implements View.OnClickListener {
	RecyclerView recyclerView;
	TimerListAdapter adapter;
	/**
	 * Key into GlobalData.timerMap and the id sent with every query; null when the intent has no
	 * such extra.
	 */
	String device_id;
	Context context;
	/**
	 * The list handed to the adapter. initData and receiveCMD25 replace it, and the modify and
	 * delete results edit it in place.
	 */
	List<TimerInfo> timerList;

	DialogWithWaitTip dialogWithWaitTip;

	public TimerActivity() {
		context = this;
		this.timerList = new ArrayList<TimerInfo>();
	}

	@Override
	protected void onResume() {
		// The query goes out once this screen's handler is registered, so its reply is not lost.
		super.onResume();
		initData();
		MobclickAgent.onPageStart("定时列表");
		MobclickAgent.onResume(this.context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		this.device_id = getIntent().getStringExtra("device_id");
		findView();
		super.setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {

				switch (msg.arg1) {

				// Closes the wait dialog that initData opened.
				case 7:

					if (dialogWithWaitTip != null) {
						dialogWithWaitTip.cancel();
					}
					break;

				case 33:
					CMD21_ServerModifyTimerResult cmd21 = (CMD21_ServerModifyTimerResult) msg.obj;
					// On success only the first entry with the same schedule id is updated; with
					// no match the list and the rows stay as they are.
					if (cmd21.isResult()) {
						for (int i = 0; i < timerList.size(); i++) {
							TimerInfo timerInfo = timerList.get(i);
							if (timerInfo.getSchedinfo().getId()
									.equals(cmd21.getSchedinfo().getId())) {
								// Removing the entry and re-inserting it at index i keeps it in
								// the same row while its schedule is replaced.
								timerList.remove(timerInfo);
								timerInfo.setSchedinfo(cmd21.getSchedinfo());
								timerList.add(i, timerInfo);
								// Stores the edited list under device_id so the cached copy
								// matches what is shown.
								GlobalData.timerMap.put(device_id, timerList);
								adapter.notifyDataSetChanged();
								break;
							}
						}
					} else {
						Util.showToast(context, context.getResources()
								.getString(R.string.modify_failed_please_modify));
					}

					break;
				case 35:
					CMD23_ServerDelTimerResult cmd23 = (CMD23_ServerDelTimerResult) msg.obj;
					if (cmd23.isResult()) {
						// The break right after remove is required, because going on with the
						// for-each loop after a structural change can make its iterator throw
						// ConcurrentModificationException.
						for (TimerInfo timerInfo : timerList) {
							if (timerInfo.getSchedinfo().getId()
									.equals(cmd23.getSchedinfo().getId())) {
								timerList.remove(timerInfo);
								GlobalData.timerMap.put(device_id,
										timerList);
								break;
							}
						}
						// Rows are redrawn even when no entry matched.
						adapter.notifyDataSetChanged();
					} else {
						Util.showToast(context, context.getResources()
								.getString(R.string.delete_failed_please_delete));
					}
					break;
				}
			}
		});
	}

	public void findView() {
		this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		this.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
		this.recyclerView.setHasFixedSize(true);
		// Starts empty. Rows appear once initData or receiveCMD25 hands the list over with setList.
		this.adapter = new TimerListAdapter(this.context,
				new ArrayList<TimerInfo>(), this.device_id);
		this.recyclerView.setAdapter(this.adapter);
	}

	public void initData() {
		// With no timer map at all the screen shows an empty list and sends no query.
		if (GlobalData.timerMap != null) {
			this.timerList = GlobalData.timerMap.get(device_id);
			if (timerList == null) {
				this.timerList = new ArrayList<TimerInfo>();
			}
			// The cached list is shown below either way; when offline it is all there is, and an
			// error toast explains why.
			if (PublicCmdHelper.getInstance().isConnected()) {
				// Closes a dialog left over from an earlier resume before opening a new one, so
				// only one is on screen.
				if (dialogWithWaitTip != null) {
					dialogWithWaitTip.cancel();
				}
				dialogWithWaitTip = new DialogWithWaitTip(this.context, this.context.getResources().getString(
						R.string.isgetting));
				dialogWithWaitTip.show();
				CMD24_QueryTimer cmd24 = new CMD24_QueryTimer(this.device_id);
				PublicCmdHelper.getInstance().sendCmd(cmd24);
			} else {
				Util.showToast(this.context, this.context.getResources()
						.getString(R.string.er0));
			}
		} else {
			this.timerList = new ArrayList<TimerInfo>();
		}
		this.adapter.setList(this.timerList);
		this.adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		}
	}

	/**
	 * The timer list comes through GlobalData.timerMap, not through a message. A missing entry
	 * becomes an empty list before it reaches the adapter.
	 */
	@Override
	protected void receiveCMD25() {
		super.receiveCMD25();
		this.timerList = GlobalData.timerMap.get(this.device_id);
		if (GlobalData.device != null) {
			this.timerList = GlobalData.timerMap.get(this.device_id);
			if (this.timerList == null) {
				this.timerList = new ArrayList<TimerInfo>();
			}
		}
		if (this.timerList == null) {
			this.timerList = new ArrayList<TimerInfo>();
		}
		if (this.adapter != null) {
			this.adapter.setList(this.timerList);
			this.adapter.notifyDataSetChanged();
		}
		// Once the list is redrawn, the device's current status is requested as well.
		PublicCmdHelper.getInstance().sendCmd(
				new CMD06_QueryDeviceStatus(this.device_id));
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("定时列表");
		MobclickAgent.onPause(this.context);
	}
}
