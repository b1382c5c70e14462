/*
 * Pages the devices that can be added to a scene, one page per room name, each page a ListView
 * backed by its own DeviceAdapter. The constructor makes one DeviceAdapter per room name, and
 * getView reloads that page's adapter with the map's device list for the room before binding it.
 * Tapping a device row builds an enabled SceneDevice for the scene's id and opens the
 * SenceDialogUtil dialog chosen by the device type code, with isNew set to true.
 */
package com.prirolia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.dialog.SenceDialogUtil;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.util.DeviceIconUtil;
import com.prirolia.util.DeviceStateUtil2;
import com.prirolia.util.RecyclingPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SenceAddDeviceAdapter extends RecyclingPagerAdapter {
	/**
	 * Shared by every page's DeviceAdapter and replaced with a new instance on each row tap.
	 */
	SenceDialogUtil dialogUtil;
	/**
	 * Device lists keyed by room name; a room with no entry is shown as an empty list.
	 */
	Map<String, List<Device>> map;
	Context context;
	/**
	 * Room names in page order: page n shows the devices of array_room_name.get(n) through
	 * array_adapters.get(n).
	 */
	ArrayList<String> array_room_name;
	SceneMode senceMode;
	DeviceStateUtil2 deviceStateUtil2;

	public Map<String, List<Device>> getMap() {
		return map;
	}

	public void setMap(Map<String, List<Device>> map) {
		this.map = map;

	}

	public ArrayList<String> getArray_room_name() {
		return array_room_name;
	}

	public void setArray_room_name(ArrayList<String> array_room_name) {
		this.array_room_name = array_room_name;
	}

	public SenceAddDeviceAdapter(Context context,
			ArrayList<String> array_room_name, Map<String, List<Device>> map,
			SceneMode senceMode) {
		this.array_room_name = array_room_name;
		this.map = map;
		this.context = context;
		this.senceMode = senceMode;
		// One empty DeviceAdapter is made per room name, in page order; array_adapters already
		// exists here because field initializers run before the constructor body.
		for (String s : array_room_name) {

			array_adapters.add(new DeviceAdapter(context,
					new ArrayList<Device>(), senceMode));

		}
		deviceStateUtil2 = new DeviceStateUtil2(context);
	}

	/**
	 * Filled only in the constructor, so it matches the room names passed there; replacing
	 * array_room_name through the setter does not change its size.
	 */
	ArrayList<DeviceAdapter> array_adapters = new ArrayList<DeviceAdapter>();

	@Override
	public int getCount() {
		// The page count comes from the room-name list, since pages are looked up by room name and
		// adapter index. A name missing from the map shows an empty page.
		return array_room_name.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup container) {
		String str_room_name = array_room_name.get(position);
		ViewHolder_listview holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(R.layout.view_listview,
					container, false);
			holder = new ViewHolder_listview(view);
			view.setTag(holder);
		} else {
			holder = (ViewHolder_listview) view.getTag();
		}

		// setDatas turns a room missing from the map (null) into an empty list. It does not
		// notify, but setAdapter right after makes the ListView read the new data.
		array_adapters.get(position).setDatas(map.get(str_room_name));
		holder.listView.setAdapter(array_adapters.get(position));
		return view;
	}

	public class ViewHolder_listview {
		ListView listView;

		ViewHolder_listview(View view) {
			listView = (ListView) view.findViewById(R.id.listView);
		}
	}

	public class DeviceAdapter extends BaseAdapter {

		public List<Device> getDatas() {
			return datas;
		}

		public void setDatas(List<Device> datas) {
			// A null list is stored as an empty list, so getCount never sees null after this call.
			this.datas = datas == null ? new ArrayList<Device>() : datas;
		}

		Context context;
		List<Device> datas;
		SceneMode senceMode;

		public DeviceAdapter(Context context, List<Device> datas,
				SceneMode senceMode) {
			super();
			this.context = context;
			this.datas = datas;
			this.senceMode = senceMode;
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the index itself, not the Device at that index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Captured as final so the click listener below acts on this row's device; the
			// listener is set again each call because recycled views reuse the holder.
			final Device device = datas.get(position);
			ViewHolder_device holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_list_device, null);
				holder = new ViewHolder_device(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder_device) convertView.getTag();
			}
			holder.tv_device_name.setText(device.getName());
			// State text comes from the outer adapter's shared DeviceStateUtil2, while a new
			// DeviceIconUtil is built for each row's icon.
			DeviceStateBean deviceStateBean = deviceStateUtil2.state(device);
			holder.tv_online.setText(deviceStateBean.getState());
			holder.iv_aircondition.setImageResource(new DeviceIconUtil(context)
					.image(device, device.isOnline()));
			holder.layout_back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (device != null) {
						int device_type = device.getType();
						// Every new SceneDevice takes the id of the scene passed to the outer
						// constructor, whatever room page it came from, and is enabled before the
						// dialog gets it.
						final SceneDevice sceneDevice = new SceneDevice(
								senceMode.getId(), true);
						sceneDevice.setEnabled(true);
						dialogUtil = new SenceDialogUtil(context);
						// the device type code selects the matching scene dialog
						switch (device_type) {
						case 15:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.RGBDialog();
							break;
						case 12:
						case 6:
						case 11:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.RGB_CWDialog();
							break;
						case 1:
						case 2:
						case 3:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							// One power entry gives NormalDialog; any other count gives
							// MultiplexDialog.
							if (device.getPower().size() == 1) {
								dialogUtil.NormalDialog();
							} else
								dialogUtil.MultiplexDialog();
							break;
						case 13:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.CwDialog();
							break;
						case 254:
						case 10:
						case 5:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.airDialog();
							break;
						case 7:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.TVLockDailog();
							break;
						case 39:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.BathHeaterDialog();
							break;
						case 28:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.AirerDialog();
							break;
						case 23:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.HeaterDialog();
							break;
						case 16:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.curtainDialog();
							break;
						case 30:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.percentageCurtainDialog();
							break;
						case 20:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.airCentarlDialog();
							break;
						case 35:
							dialogUtil.device = device;
							dialogUtil.sceneDevice = sceneDevice;
							dialogUtil.isNew = true;
							dialogUtil.TimerPlugDialog();
							break;
						// Type codes not listed open no dialog.
						default:
							break;
						}
					}
				}
			});

			return convertView;

		}

	}

	/**
	 * Holds the child views of one item_list_device row for reuse through the view tag.
	 */
	public class ViewHolder_device {
		ImageView iv_aircondition;

		TextView tv_device_name, tv_online;
		LinearLayout layout_back;

		ViewHolder_device(View view) {
			tv_device_name = (TextView) view.findViewById(R.id.tv_device_name);
			tv_online = (TextView) view.findViewById(R.id.tv_online);
			iv_aircondition = (ImageView) view
					.findViewById(R.id.iv_aircondition);
			layout_back = (LinearLayout) view.findViewById(R.id.layout_back);
		}

	}

}
