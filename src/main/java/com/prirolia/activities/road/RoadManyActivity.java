/*
 * Shows a multi-way device found by id in GlobalData.getInfos, with one RecyclerView row per entry
 * of its power list, and lets the user rename a way, switch it, pair it or open its timers. Way
 * names are requested with a "load" CMD66 on a worker thread; the CMD67 reply fills map,
 * srceenData turns it into stringlist, and refreshView gives both lists to the adapter. A rename
 * sends a "save" CMD66 carrying a name for every way. A message with arg1 9 re-reads the device
 * and redraws.
 */
package com.prirolia.activities.road;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.adapter.RoadManyAdapter;
import com.prirolia.dialog.DialogWithMultiplex;
import com.prirolia.dialog.DialogWithWaitTip;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.cmd.server.CMD67_ServerEditAdditionalInfo;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 多路开关
 *
 */
public class RoadManyActivity extends ParActivity implements View.OnClickListener {
	Context context = this;
	String device_id;
	TextView  txt_title;
	RecyclerView recyclerView;
	/**
	 * The device's power list as of the last refreshView; its size is the way count used when
	 * saving names.
	 */
	List<Power> powerlist = new ArrayList<Power>();
	/**
	 * Display name per way index, rebuilt by srceenData; empty until the first CMD67 reply.
	 */
	List<String> stringlist = new ArrayList<String>();
	Device device;
	DialogWithWaitTip dialogWithWaitTip;
	RoadManyAdapter adapter;
	/**
	 * Way names keyed "Way" plus the way index, as received in CMD67 and edited before a save.
	 */
	Map<String,String > map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_road_many);
		// initData must run before findView, because the adapter is given the device it finds.
		// A null device leaves the views as they are in refreshView.
		device_id = getIntent().getStringExtra("device_id");
		initData();
		findView();
		refreshView();
		initRoadName();
		// 用来判断是否要刷新UI
		setCallbackListerner(new OnHandlerCallbackListerner() {
			
			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:// 更新设备的状态
					initData();
					refreshView();
					break;

				default:
					break;
				}
			}
		});
	}


	public void findView(){
        txt_title=(TextView)findViewById(R.id.txt_title);
		recyclerView = (RecyclerView)findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));// 这里用线性显示 类似于listview
		recyclerView.setHasFixedSize(true);
		// The adapter starts with an empty list; refreshView supplies the real ways once the
		// device is known.
		adapter = new RoadManyAdapter(context, new ArrayList<>(),device);
		recyclerView.setAdapter(adapter);
		adapter.setCallBackListener(new RoadManyAdapter.CallBackListener() {
			@Override
			public void CallBack(int position, String text) {
				// map_ is the same object as map, so edits stay in map. It is created empty if no
				// CMD67 reply has arrived.
				if (map == null) {
					map = new HashMap<String, String>();
				}
				Map<String, String> map_ = map;
					// Example: three ways, no names loaded, position 1 renamed "Hall": the map
					// gets Way0 and Way2 from Util.TextWay and Way1 "Hall". Keys from the reply
					// that are not rewritten here are kept and sent too.
					for (int i = 0; i < powerlist.size(); i++) {
						String way = "Way"+i;
						if (position==i) {
							map_.put(way,text);
						}else {
							if (stringlist!=null&&stringlist.size()!=0) {
								map_.put(way,stringlist.get(i));
							}else {
								map_.put(way,Util.TextWay(context,i));
							}
						}
					}

				CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
				cmd66.setAct("save");
				cmd66.setId(device_id);
				cmd66.setInfo(map_);
				// stringlist is not changed here; it is rebuilt only in receiveCMD67.
				PublicCmdHelper.getInstance().sendCmd(cmd66);
			}
		});
		adapter.setCallBackListener_device(new RoadManyAdapter.CallBackListener_Device() {
			@Override
			public void CallBack(Device device) {
				send(device);
			}
		});
	}
	/**
	 * Linear search under the shared list's lock. If no id matches, device keeps its previous
	 * value; a null id only shows an error toast.
	 */
	public void initData(){
		try {
			if(device_id!=null){
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if(GlobalData.getInfos().get(i).getId().equals(device_id))
						{
							device =  GlobalData.getInfos().get(i);
							break;
						}
					}
				}
			}else{
				Util.showToast(context, context.getResources().getString(R.string.er113));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the current power list and name list to the adapter, then redraws all rows.
	 */
	public void refreshView(){
		if (device == null) {
			return;
		}
		txt_title.setText(device.getName());
		powerlist = device.getPower();
		adapter.setList(powerlist);
		adapter.setNameList(stringlist);
		adapter.notifyDataSetChanged();
	}

	public void initRoadName(){
		// Names are loaded only for devices with more than one way. Otherwise map stays null until a way is renamed.
		if(device != null && device.getPower().size()>1){
			// The wait dialog is closed when receiveCMD67 runs.
			dialogWithWaitTip = new DialogWithWaitTip(context, context.getResources().getString(R.string.isgetting));
			dialogWithWaitTip.show();
			new Thread(new Runnable() {
				@Override
				public void run() {
					CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
					cmd66.setAct("load");
					cmd66.setId(device_id);
					PublicCmdHelper.getInstance().sendCmd(cmd66);
				}
			}).start();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.txt_right:
			Intent intent1 = new Intent(RoadManyActivity.this, Device_MsgActivity.class);
			intent1.putExtra("device_id", device_id);
			startActivity(intent1);
			break;
		case R.id.img_remote_control:
			new DialogWithMultiplex(context, context.getResources().getString(R.string.select_match_lines), powerlist, new DialogWithMultiplex.MultiplexListener() {

				@Override
				public void CallBack(int mask) {
					// The mask chosen in the dialog is passed unchanged to sendMatchData.
					sendMatchData(device, mask);
					Util.showToast(context,context.getResources().getString(R.string.entered_the_pairing_state));
				}
			}).show();
			
			break;
		case R.id.img_timer:
			Intent intent = new Intent(RoadManyActivity.this, TimerActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;

		
		}
	}

	/** 接收并处理命令CMD67  设备的附加信息（线路名称） **/
	@Override
	protected void receiveCMD67(Message msg) {
		super.receiveCMD67(msg);
		CMD67_ServerEditAdditionalInfo cmd67 = (CMD67_ServerEditAdditionalInfo) msg.obj;
		map = cmd67.getInfo();
		if(dialogWithWaitTip != null){
			dialogWithWaitTip.cancel();
		}
		// srceenData must run before refreshView so the adapter receives the new names.
		srceenData();
		refreshView();
	}

	/**
	 * Starts from default names, then overwrites those the reply gives. Example: three ways and
	 * map Way1 "Hall", Name "x", Way7 "y": the result is TextWay(0), "Hall", TextWay(2). "Name" is
	 * skipped by the prefix check, "Way7" by the range check, and a bare "Way" key by the length
	 * check.
	 */
	private void srceenData() {
		stringlist.clear();
		if (device.getPower().size()>0) {
			for (int i = 0; i < device.getPower().size(); i++) {
				stringlist.add(Util.TextWay(context,i));
			}
		}
		Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> next = iterator.next();
				if (next.getKey().length()>3) {

					if("Way".equals(next.getKey().substring(0,3))){

						String string = next.getKey().replace("Way","");
						int I = Integer.parseInt(string);
						if (I<device.getPower().size()) {
							for (int i = 0; i < device.getPower().size(); i++) {
                                if(I==i){
                                    // Removing then inserting at the same index replaces the
                                    // default name without shifting the others.
                                    stringlist.remove(I);
                                    stringlist.add(I,next.getValue());
                                }
							}
						}
					}
				}
			}
		}

}
