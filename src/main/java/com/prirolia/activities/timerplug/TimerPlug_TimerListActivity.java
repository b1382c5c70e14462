/*
 * Shows and toggles the six timer slots of one plug device, found by the id in the launching
 * intent. initData finds the device in the shared GlobalData.getInfos() list, stateData decodes
 * its devdata hex string into TimerPlugDean entries, and refreshView hands that list to the
 * adapter. These three steps rerun on resume, on a handler message whose arg1 is 9, and on
 * receiveCMDFC. Flipping a slot in the adapter calls sendData, which replaces the device's devdata
 * with a command string and sends the device.
 */
package com.prirolia.activities.timerplug;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.adapter.TimerPlugTimerListAdapter;
import com.prirolia.bean.TimerPlugDean;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.List;

public class TimerPlug_TimerListActivity extends ParActivity implements View.OnClickListener {
	Context context = this;

	String device_id; // 当前设备的id
	Device device;
	RecyclerView recyclerView;
	TimerPlugTimerListAdapter adapter;
	/**
	 * The adapter is built with this list and is given it again by refreshView, while stateData
	 * clears and refills it in place.
	 */
	List<TimerPlugDean> list = new ArrayList<TimerPlugDean>();

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("增强型带定时插座-定时列表");
		MobclickAgent.onResume(context);
		initData();
		stateData();
		refreshView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_timer);
		// 得到当前设备的id
		device_id = getIntent().getStringExtra("device_id");
		// Decoding happens here before the views exist, so the adapter first sees the list in
		// findView and is refreshed in onResume.
		initData();
		stateData();
		findView();
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:
					// 刷新页面
					initData();
					stateData();
					refreshView();
					break;
				}
			}
		});

	}

	public void findView() {
		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		recyclerView.setHasFixedSize(true);
		adapter = new TimerPlugTimerListAdapter(context, list);
		adapter.setDevice_id(device_id);
		recyclerView.setAdapter(adapter);
		adapter.setCallBackListener(new TimerPlugTimerListAdapter.CallBackListener() {

			@Override
			public void CallBack(boolean isOpen, int position, TimerPlugDean data) {
				sendData(isOpen, position, data);
			}
		});

	}

	public void refreshView() {
		adapter.setDatas(list);
	}

	@Override
	public void receiveCMDFC(Message msg) {
		super.receiveCMDFC(msg);
		// 刷新页面
		initData();
		stateData();
		refreshView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}


	/**
	 * 初始化数据
	 */
	public void initData() {
		try {
			// The search holds the lock on the shared list while it runs, and if no id matches,
			// device keeps its earlier value.
			if (device_id != null) {
				synchronized (GlobalData.getInfos()) {
					// 得到当前设备
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i).getId().equals(device_id)) {
							device = GlobalData.getInfos().get(i);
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

	
	/**
	 * 把接收到的数据作分析
	 */
	public void stateData() {
		if (device != null) {
			TranDevice device = (TranDevice) this.device;
			// This test means devdata is non-null and at least 62 characters long; shorter data
			// leaves the list unchanged, so the screen keeps the last decoded slots.
			if(device.getDevdata() != null && !(device.getDevdata() != null && device.getDevdata().length() < 62)){
				list.clear();
				// 得到数据
				String state = device.getDevdata();
				// The last two hex characters are the per-slot enable mask, and the bit indexes
				// below assume an 8-character binary result.
				String timer_state = Tool_TypeTranslated.hexString2binaryString(state.substring(state.length() - 2, state.length()));
				for (int i = 0; i < 6; i++) {
					TimerPlugDean dean = new TimerPlugDean();
					// Slot i spans six hex characters starting at (i + 4) * 6, so slot 0 is
					// characters 24 to 29 and slot 5 is 54 to 59. With the mask at 60 to 61, this
					// is why 62 characters are required.
					String str_time1 = state.substring((i + 4) * 6, (i + 5) * 6);
					dean.setNum("0" + i);
	
					// All F means no timer is set; otherwise hour and minute stay as their
					// two-character strings.
					if (str_time1.equals("FFFFFF")) {
						dean.setNo_Timer(true);
					} else {
						dean.setNo_Timer(false);
						dean.setHour(str_time1.substring(0, 2));
						dean.setMinute(str_time1.substring(2, 4));
						// The last byte becomes 8 bits: the first 2 are the mode and the remaining
						// 6 are timer_time.
						String timer2 = Tool_TypeTranslated.hexString2binaryString(str_time1.substring(4, 6));
						dean.setTimer_mode(timer2.substring(0, 2));
						dean.setTimer_time(timer2.substring(2, 8));
					}
					// Bits are read from the right, so slot 0 uses binary character 7 and slot 5
					// uses character 2.
					if (timer_state.substring(8 - i - 1, 8 - i).equals("1")) {
						dean.setIs_Open(true);
					} else {
						dean.setIs_Open(false);
					}
					list.add(dean);
				}
			}
		}
	}

	/**
	 * Builds "85", then "1" or "0" for on or off, then the position, hour, minute and the hex form
	 * of the mode bits followed by the time bits. For example, position 2 switched on at "08":"30"
	 * starts "85120830". This string replaces devdata and is shorter than 62 characters, so
	 * stateData skips rebuilding until a full state arrives.
	 */
	public void sendData(boolean isOpen, int position, TimerPlugDean data) {
		// 在开启或关闭定时时就制作指令
		if (device != null) {
			TranDevice device = (TranDevice) this.device;
			String State = "85";
			if (isOpen) {
				State += "1" + position; // 1表示开启定时 position表示几号定时
			} else {
				State += "0" + position; // 0表示关闭定时 position表示几号定时
			}
			State += data.getHour() + data.getMinute()
					+ Tool_TypeTranslated.binaryString2hexString(data.getTimer_mode() + data.getTimer_time());
			device.setDevdata(State);
			send(device);
		}

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("增强型带定时插座-定时列表");
		MobclickAgent.onPause(context);
	}

}
