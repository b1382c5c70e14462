/*
 * Drives a six-cell grid of heater remote keys. Each cell shows a key name from T17Extra and a
 * pressable or greyed image, depending on whether that key's bit is set in the device's devdata
 * string. Tapping a learned key rewrites devdata with a one-hot key code and command 104 and
 * passes it to seedDataListener. Tapping an unlearned key, or picking the learn option from the
 * long-press menu, opens a dialog whose confirm writes command 105 instead. Renames go out as a
 * CMD66 carrying the full name and icon map.
 */
package com.prirolia.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.config.bean.T17Extra;
import com.prirolia.dialog.DialogWithChangeName;
import com.prirolia.dialog.DialogWithCheckType_List;
import com.prirolia.dialog.DialogWithDisposed;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.cmd.client.CMD66_EditAdditionalInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;
import com.prirolia.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HeaterAdapter extends BaseAdapter {
	
	Context context;
	Device device;
	/**
	 * Source of the six names and icons, read on every bind, so a new value from setDatas shows
	 * only once views are rebound.
	 */
	T17Extra datas;
	
	public interface SeedDataListener {
		public void CallBack(TranDevice device, int action);
	}
	/**
	 * Receives the changed TranDevice and its command code (104 use, 105 learn); click handlers
	 * call it without a null check, so it must be set before any cell is tapped.
	 */
	public SeedDataListener seedDataListener;
	
	public HeaterAdapter(Context context, Device device, T17Extra datas) {
		this.context = context;
		this.device = device;
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// Fixed at six because positions 0–5 map one-to-one onto name0–name5 and onto the six
		// leading bits read by isStudied.
		return 6;
	}
	
	public T17Extra getDatas() {
		return datas;
	}

	public void setDatas(T17Extra datas) {
		this.datas = datas;
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself; all cell content is looked up from datas by position in
		// getView.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holder;
		if (convertView == null) {
			// A recycled view keeps its HolderView in the tag, so findViewById runs only once per
			// inflated cell.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_heater, null);
			holder = new HolderView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (HolderView) convertView.getTag();
		}
		
		// Sizes are taken from screen width, which requires context to be an Activity: on a 1080
		// px wide screen the image is 216 px square and the cell 388 px tall (0.36 × 1080 = 388.8,
		// truncated).
		ViewGroup.LayoutParams params = holder.img.getLayoutParams();
		params.width = (int) (0.2 * Utils.getScreenWidth((Activity)context));
		params.height = (int) (0.2 * Utils.getScreenWidth((Activity)context));
		holder.img.setLayoutParams(params);
		ViewGroup.LayoutParams layout_params = holder.layout.getLayoutParams();
		layout_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layout_params.height = (int) (0.36 * Utils.getScreenWidth((Activity)context));
		holder.layout.setLayoutParams(layout_params);
		
		// For each key, a learned state (bit equal to 1) gets the pressable selector and any other
		// value gets the no_fire image; positions 3–5 share the custom drawables.
		switch (position) {
		case 0:
			holder.txt.setText(datas.name0);
			if (isStudied(device, position) == 1) {
				holder.img.setImageResource(R.drawable.selector_btn_heater_power_key);
			} else {
				holder.img.setImageResource(R.drawable.btn_heater_power_key_no_fire);
			}
			break;
		case 1:
			holder.txt.setText(datas.name1);
			if (isStudied(device, position) == 1) {
				holder.img.setImageResource(R.drawable.selector_btn_heater_temperature_up);
			} else {
				holder.img.setImageResource(R.drawable.btn_heater_temperature_up_no_fire);
			}
			break;
		case 2:
			holder.txt.setText(datas.name2);
			if (isStudied(device, position) == 1) {
				holder.img.setImageResource(R.drawable.selector_btn_heater_temperature_down);
			} else {
				holder.img.setImageResource(R.drawable.btn_heater_temperature_down_no_fire);
			}
			break;
		case 3:
			holder.txt.setText(datas.name3);
			if (isStudied(device, position) == 1) {
				holder.img.setImageResource(R.drawable.selector_btn_heater_custom);
			} else {
				holder.img.setImageResource(R.drawable.btn_heater_custom_no_fire);
			}
			break;
		case 4:
			holder.txt.setText(datas.name4);
			if (isStudied(device, position) == 1) {
				holder.img.setImageResource(R.drawable.selector_btn_heater_custom);
			} else {
				holder.img.setImageResource(R.drawable.btn_heater_custom_no_fire);
			}
			break;
		case 5:
			holder.txt.setText(datas.name5);
			if (isStudied(device, position) == 1) {
				holder.img.setImageResource(R.drawable.selector_btn_heater_custom);
			} else {
				holder.img.setImageResource(R.drawable.btn_heater_custom_no_fire);
			}
			break;
		}
		
		holder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str = "";
				switch (position) {
				case 0:
				case 1:
				case 2:
					// Keys 0–2 each have their own learning tip, while the custom keys 3–5 share
					// tip21.
					if (position == 0) {
						str = context.getResources().getString(R.string.tip18);
					} else if (position == 1){
						str = context.getResources().getString(R.string.tip19);
					} else {
						str = context.getResources().getString(R.string.tip20);
					}
					// A learned key is used directly: the key code goes into devdata chars 14–16
					// and command 104 is sent.
					if (isStudied(device, position) == 1) {
						seedDataListener.CallBack(setStudyOrUseOrDelete(
								device, position, 1, 104, 14, 16), 104);
					} else {
						// Fixed keys open the learn dialog without a text field, custom keys with
						// one (isInPut true), so a custom key is named while it is learned.
						DialogWith_Disposed(position, str, false);
					}
					break;
				case 3:
				case 4:
				case 5:
						str = context.getResources().getString(R.string.tip21);
						if (isStudied(device, position) == 1) {
							seedDataListener.CallBack(setStudyOrUseOrDelete(
									device, position, 1, 104, 14, 16), 104);
						} else {
							DialogWith_Disposed(position, str, true);
						}
					break;
				}
			}
		});
		
		holder.img.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Menu indexes match the callback switch: 0 renames the key, 1 relearns it.
				ArrayList<String> array_string = new ArrayList<String>();
				array_string.add(context.getResources().getString(R.string.modify_btn_name));
				array_string.add(context.getResources().getString(R.string.study_btn_metting));
				new DialogWithCheckType_List(context, array_string, new DialogWithCheckType_List.CallBackListener() {

					@Override
					public void callback(int num) {
						switch (num) {
						case 0://修改按钮名称
							String name = "";
							if (position == 0) {
								name = datas.name0;
							} else if (position == 1) {
								name = datas.name1;
							} else if (position == 2) {
								name = datas.name2;
							} else if (position == 3) {
								name = datas.name3;
							} else if (position == 4) {
								name = datas.name4;
							} else if (position == 5) {
								name = datas.name5;
							}
							new DialogWithChangeName(context, 
									context.getResources().getString(R.string.modity_name), 
									name, new DialogWithChangeName.CallBackListener_() {

										@Override
										public void callback(String content) {
											// A null or empty name is rejected with a toast;
											// otherwise the command is sent only while connected,
											// else the er0 toast is shown.
											if (content != null && content.length()!=0) {
												if (PublicCmdHelper.getInstance().isConnected()) {
													CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
													cmd66.setAct("save");
													cmd66.setId(device.getId());
													// The info map resends every name and icon with only
													// this position's name replaced, so the other keys
													// keep their values.
													cmd66.setInfo(getT17ExtraInfo(content, position));
													PublicCmdHelper.getInstance().sendCmd(cmd66);
												} else {
													Util.showToast(context, context.getResources().getString(R.string.er0));
												}
											} else {
												Util.showToast(context, context.getResources().getString(R.string.note_no_null));
											}
									}
							}).show();
							break;
						case 1:
							String str = "";
							if (position == 0) {
								str = context.getResources().getString(R.string.tip18);
							} else if (position == 1){
								str = context.getResources().getString(R.string.tip19);
							} else if (position == 2){
								str = context.getResources().getString(R.string.tip20);
							} else {
								str = context.getResources().getString(R.string.tip21);
							}
							// Relearning from the menu never asks for a name, even for custom keys
							// 3–5.
							DialogWith_Disposed(position, str, false);
							break;
						}
					}
				}).show();
				
				// Returning true consumes the long press so the click listener does not also fire.
				return true;
			}
			
		});
		
		return convertView;
	}
	
	public class HolderView {
		RelativeLayout layout;
		ImageView img;
		TextView txt;
		
		public HolderView(View view) {
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			img = (ImageView) view.findViewById(R.id.img);
			txt = (TextView) view.findViewById(R.id.txt);
		}
	}
	
	/**
	 * Takes devdata chars 18–20 (one byte as two hex digits), converts it to a binary string, and
	 * returns the digit at position. If the conversion yields "10100100", position 0 gives 1
	 * (learned) and position 1 gives 0. The leftmost digit is key 0, matching the 0x80 code
	 * written for position 0. Throws if devdata is shorter than 20 characters or the device is not
	 * a TranDevice.
	 */
	public int isStudied(Device device, int position) {
		TranDevice tranDevice = (TranDevice) device;
		String devdata = Tool_TypeTranslated.hexString2binaryString(tranDevice.getDevdata().substring(18,20));
		return Integer.parseInt(devdata.substring(position, position + 1));
	}
	
	/**
	 * Mutates the given device in place and returns the same object. Chars start–end get the
	 * one-hot key byte for position (0→"80" … 5→"04"), and chars 8–10 get num in hex. For example,
	 * position 2 with start 14, end 16 and num 104 sets chars 14–15 to "20" and chars 8–9 to "68".
	 */
	public TranDevice setStudyOrUseOrDelete(Device device, int position, int i, int num, int start, int end) {
		TranDevice tranDevice = (TranDevice) device;
		String devdata = tranDevice.getDevdata().substring(start, end);
		switch (position) {
		case 0:
			devdata = "80";
			break;
		case 1:
			devdata = "40";
			break;
		case 2:
			devdata = "20";
			break;
		case 3:
			devdata = "10";
			break;
		case 4:
			devdata = "08";
			break;
		case 5:
			devdata = "04";
			break;
		}
		StringBuffer buffer_devdata = new StringBuffer(tranDevice.getDevdata());
		buffer_devdata.replace(start, end,devdata);
		// Integer.toHexString gives exactly two digits only for values 16–255; 104 becomes "68"
		// and 105 becomes "69", keeping devdata's length unchanged.
		buffer_devdata.replace(8, 10, Integer.toHexString(num));
		tranDevice.setDevdata(buffer_devdata.toString());
		return tranDevice;
	}
	
	/**
	 * Builds the CMD66 info payload from ir, six names and six icons. Any position other than 0–4
	 * falls through to replacing name5.
	 */
	public Map<String, String> getT17ExtraInfo(String content, int position) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("ir", String.valueOf(datas.ir));
		map.put("name0", datas.name0);
		map.put("name1", datas.name1);
		map.put("name2", datas.name2);
		map.put("name3", datas.name3);
		map.put("name4", datas.name4);
		map.put("name5", datas.name5);
		if (position == 0) {
			map.put("name0", content);
		} else if (position == 1) {
			map.put("name1", content);
		} else if (position == 2) {
			map.put("name2", content);
		} else if (position == 3) {
			map.put("name3", content);
		} else if (position == 4) {
			map.put("name4", content);
		} else {
			map.put("name5", content);
		}
		map.put("icon0", String.valueOf(datas.icon0));
		map.put("icon1", String.valueOf(datas.icon1));
		map.put("icon2", String.valueOf(datas.icon2));
		map.put("icon3", String.valueOf(datas.icon3));
		map.put("icon4", String.valueOf(datas.icon4));
		map.put("icon5", String.valueOf(datas.icon5));
		return map;
	}
	
	/**
	 * Shows the learn dialog for one key. With isInPut, the entered text is first saved as the
	 * key's name through CMD66, then learn command 105 is sent with the key code in chars 16–18.
	 * Without input, confirming sends command 105 directly.
	 */
	public void DialogWith_Disposed(final int position, String str_content, final boolean isInPut) {
		new DialogWithDisposed(context, context.getResources().getString(R.string.configure_current_keys), str_content, 
				R.drawable.ic_heater_study,
				context.getResources().getString(R.string.str_cancel), context.getResources().getString(R.string.config), isInPut,
				new DialogWithDisposed.UpDataListener() {

					@Override
					public void callbacks(String content_txt) {
						if (isInPut) {
							// With an empty name, or while disconnected, neither the rename nor
							// the learn command is sent.
							if (content_txt.length() == 0) {
								Util.showToast(context, context.getResources().getString(R.string.note_no_null));
							} else {
								if (PublicCmdHelper.getInstance().isConnected()) {
									CMD66_EditAdditionalInfo cmd66 = new CMD66_EditAdditionalInfo();
									cmd66.setAct("save");
									cmd66.setId(device.getId());
									cmd66.setInfo(getT17ExtraInfo(content_txt, position));
									PublicCmdHelper.getInstance().sendCmd(cmd66);
									// The rename is sent before the learn command, so the new name
									// goes out even though learning is reported afterwards.
									seedDataListener.CallBack(
											setStudyOrUseOrDelete(
													device, position, 1, 105, 16, 18), 105);
								} else {
									Util.showToast(context, context.getResources().getString(R.string.er0));
								}
							}
						} else {
							seedDataListener.CallBack(
									setStudyOrUseOrDelete(
											device, position, 1, 105, 16, 18), 105);
						}
					}
				}).show();
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public SeedDataListener getSeedDataListener() {
		return seedDataListener;
	}

	/**
	 * Must be called before the adapter's cells can be tapped, since every click path invokes this
	 * listener.
	 */
	public void setSeedDataListener(SeedDataListener seedDataListener) {
		this.seedDataListener = seedDataListener;
	}

}
