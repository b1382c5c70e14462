/*
 * Lists the devices of each room as expanded groups, leaving out devices already in the chosen
 * scene, and opens a settings dialog for the tapped device so it can be added to that scene.
 * onCreate reads the scene and the excluded ids from the intent, then runs findView, initData and
 * initExpandListview in that order: the title needs the scene, and the adapter reads parentlist
 * and map, which initData builds. parentlist and map are shared by MyAdapter and the child click
 * listener, and map is keyed by room name. A successful 0x0037 reply shows a toast and closes the
 * screen.
 */
package com.prirolia.activities.other;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.umeng.analytics.MobclickAgent;
import com.prirolia.bean.Room;
import com.prirolia.dialog.SenceDialogUtil;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.cmd.server.CMD37_ServerAddSceneDeviceResult;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.DeviceStateUtil2;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SenceExpandActivity extends ParActivity {
	ExpandableListView mainlistview = null;
	/**
	 * Group titles in display order; index i matches index i of list, and each title is a key into
	 * map.
	 */
	List<String> parentlist = null;
	/**
	 * Room name to the devices shown under it. Two rooms with the same name share one key, so the
	 * later room's list replaces the earlier one for both groups.
	 */
	Map<String, List<Device>> map = null;
	/**
	 * Rooms whose device list is not empty, kept in step with parentlist by initData.
	 */
	private List<Room> list = new ArrayList<Room>();
	
	private TextView tv_sence_model;
	private ImageView img_return;
	
	private SceneMode senceMode;
	private MyAdapter adapter;
	
	private SenceDialogUtil dialogUtil;
	/**
	 * Ids of devices already in the scene, which initData leaves out. Replaced by the intent extra
	 * in onCreate; if the extra is absent it becomes null, and initData then excludes nothing.
	 */
	private List<String> deviceIdList=new ArrayList<String>();
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics library can time each visit to this
		// page.
		MobclickAgent.onPageStart("回家模式"); 
		MobclickAgent.onResume(context);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("回家模式");
		MobclickAgent.onPause(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_sence_device);
		context = this;
		
		// The "scene" extra is required here: the cast assumes it was stored as a SceneMode, and
		// findView reads its name.
		senceMode = (SceneMode) getIntent().getExtras().get("scene");
		try {
			deviceIdList = getIntent().getExtras().getStringArrayList("scene_device_id");
		} catch (Exception e) {
			e.printStackTrace();
		}
		findView();
		initData();
		initExpandListview();
		// Only a successful 0x0037 reply closes the screen; a failed one leaves it open with no
		// message.
		setCallbackListerner(new OnHandlerCallbackListerner() {
			@Override
			public void viewOperator(Message msg) {
					switch (msg.arg1) {
					case 0x0037:
						CMD37_ServerAddSceneDeviceResult cmd37 = (CMD37_ServerAddSceneDeviceResult) msg.obj;
						if (cmd37.isResult()) {
							Util.showToast(context, context.getResources().getString(R.string.add_sence_dev_success));
							finish();
						}
						break;
					default:
						break;
				} 
			}
		});
	}

	private void initExpandListview() {
		adapter = new MyAdapter();
		mainlistview.setAdapter(adapter);
		// 不显示indicator
		mainlistview.setGroupIndicator(null); // 防止出现向右的小红箭头
		// 让group条目默认是展开的
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			mainlistview.expandGroup(i);
		}
		// 点击父条目时消费事件，保持展开
		mainlistview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// 记录他们点的是哪个模式哪个设备
				Device device = map.get(parentlist.get(groupPosition)).get(childPosition);
				
				int device_type = device.getType();
				
				// Each tap builds a new SceneDevice for this scene and a new SenceDialogUtil,
				// replacing the one from the previous tap.
				final SceneDevice sceneDevice = new SceneDevice(senceMode.getId(), true);
				
				dialogUtil = new SenceDialogUtil(context);
				
				// The dialog is chosen by device type and, for type 1, by the number of power
				// entries: one goes to NormalDialog, four to MultiplexDialog. Type 1 with any
				// other count, and any type not listed, opens no dialog. Every branch sets the
				// same three fields before showing its dialog.
				if (device_type == 3 || (device_type == 1 && device.getPower().size() == 1)) {//默认情况开关 1路 是开关 3路开关
					
					dialogUtil.device = device;
					dialogUtil.sceneDevice = sceneDevice;
					dialogUtil.isNew = true;
					dialogUtil.NormalDialog();
					
				} else if(device_type == 1 && device.getPower().size() == 4) {//判断为四路开关
					
					dialogUtil.device = device;
					dialogUtil.sceneDevice = sceneDevice;
					dialogUtil.isNew = true;
					dialogUtil.MultiplexDialog();
					
				} else if(device_type == 13) {//判断为CW冷暖
					
					dialogUtil.device = device;
					dialogUtil.sceneDevice = sceneDevice;
					dialogUtil.isNew = true;
					dialogUtil.CwDialog();
					
				} else if(device_type == 15) {//判断为RGB
					
					dialogUtil.device = device;
					dialogUtil.sceneDevice = sceneDevice;
					dialogUtil.isNew = true;
					dialogUtil.RGBDialog();
					
				} else if(device_type == 12 || device_type == 6 || device_type == 11) {//判断为RGB+CW
					
					dialogUtil.device = device;
					dialogUtil.sceneDevice = sceneDevice;
					dialogUtil.isNew = true;
					dialogUtil.RGB_CWDialog();
					
				} else if(device_type == 254 || device_type == 10 || device_type == 5 ) {//空气净化器
					
					dialogUtil.device = device;
					dialogUtil.sceneDevice = sceneDevice;
					dialogUtil.isNew = true;
					dialogUtil.airDialog();
					
				} else if(device_type == 16) {//窗帘
					
					dialogUtil.device = device;
					dialogUtil.sceneDevice = sceneDevice;
					dialogUtil.isNew = true;
					dialogUtil.curtainDialog();
					
				}

				// Returning false reports the click as not handled by this listener.
				return false;
			}
		});
	}
	private void findView() {
		mainlistview = (ExpandableListView) findViewById(R.id.main_expandablelistview);
		img_return = (ImageView) findViewById(R.id.img_return);
		tv_sence_model = (TextView) findViewById(R.id.tv_sence_model);
		// Needs senceMode, so onCreate must read the "scene" extra before calling findView.
		tv_sence_model.setText(senceMode.getName());
		img_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Reads parentlist and map directly, so it shows whatever initData last built. Ids are plain
	 * positions.
	 */
	class MyAdapter extends BaseExpandableListAdapter {
		class ViewHolder {
			/** 设备名字 */
			TextView tv_device_name;
			/** 设备图形 */
			ImageView iv_aircondition;
			LinearLayout ll_is_one;
			/** 设备状态 */
			TextView tv_online;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			String key = parentlist.get(groupPosition);
			return map.get(key).get(childPosition); // 返回某个group下的某个children item
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition; // 返回某个group下的某个children item的id
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
				View convertView, ViewGroup parent) {
			String key = parentlist.get(groupPosition);
			Device info = map.get(key).get(childPosition);

			ViewHolder holder;
			// A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if (convertView == null) {
				// 如果之前listview没有设置过缓存 那么就第一次调用
				holder = new ViewHolder();
				convertView = LayoutInflater.from(SenceExpandActivity.this).inflate(R.layout.expandable_sence_child_item,
						null);
				holder.tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
				holder.iv_aircondition = (ImageView) convertView.findViewById(R.id.iv_device);
				holder.tv_online = (TextView) convertView.findViewById(R.id.tv_online);
				convertView.setTag(holder);
				// 有就不需要创建view了
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_device_name.setText(info.getName());
			//设备类型图标
			holder.iv_aircondition.setImageResource(new DeviceIconUtil(context).image(info, info.isOnline()));
			//设备状态
			DeviceStateUtil2 stateUtil = new DeviceStateUtil2(context);
			holder.tv_online.setText(stateUtil.state(info).getState());
			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			String key = parentlist.get(groupPosition);
			// A room whose devices were all filtered out reports zero children, but its group
			// header is still shown.
			int size = map.get(key).size();
			return size; // 包含的孩子节点的数量
		}

		@Override
		public Object getGroup(int groupPosition) {
			return parentlist.get(groupPosition); // 返回group
		}

		@Override
		public int getGroupCount() {
			return parentlist.size(); // 返回group的数量
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition; // 返回某个group的id
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
				ViewGroup parent) {
			/** 父条目布局 */
			if (convertView == null) {
				convertView = LayoutInflater.from(SenceExpandActivity.this).inflate(R.layout.expandable_sence_parent_item, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.parent_textview);
			tv.setText(parentlist.get(groupPosition));
			return tv;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true; // child是否可被选中
		}
	}
	
	/**
	 * Example: rooms A with d1 and d2, B empty, C with d3, all pids set, and deviceIdList holding
	 * d2. Then list and parentlist are A and C, and map becomes A to d1, C to d3.
	 */
	public void initData(){
		parentlist = new ArrayList<String>();
		map = new HashMap<String, List<Device>>();
		// With no rooms, both collections stay empty and the list shows no groups.
		if(GlobalData.rooms.size()!=0){
			for (int i = 0; i < GlobalData.rooms.size(); i++) {
				if(!GlobalData.rooms.get(i).getDeviceList().isEmpty()){
					list.add(GlobalData.rooms.get(i));
					parentlist.add(GlobalData.rooms.get(i).getRoomName());
				}
			}
			for (int i = 0; i < list.size(); i++) {
				List<Device> devicelist = new ArrayList<Device>();
				for (int j = 0; j < list.get(i).getDeviceList().size(); j++) {
					// Devices with a null pid are never listed.
					if(list.get(i).getDeviceList().get(j).getPid()!=null){
						// A null or empty id list means no device is excluded.
						if (deviceIdList!=null&&deviceIdList.size()>0) {
							if (!deviceIdList.contains(list.get(i).getDeviceList().get(j).getId())) {
								devicelist.add(list.get(i).getDeviceList().get(j));
							}
						}else {
							devicelist.add(list.get(i).getDeviceList().get(j));
						}
					}
				}
				// parentlist.get(i) names room i of list because the first loop filled both lists
				// together.
				map.put(parentlist.get(i),devicelist);
			}
		}
	}
	
}
