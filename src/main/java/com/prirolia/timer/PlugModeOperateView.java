/*
 * Builds the per-way on/off section of a plug timer editor and reports the chosen powers together
 * with the repeat days. show() inflates the section into layout_root, nests a
 * RepeatTimeOperateView in layout_child, loads the stored Power list when editing, then builds one
 * row per way with addRoadView(). Row clicks go through screenData(), which keeps powerList at no
 * more than one Power per way and sorted by way. Every change, whether from a row or from the
 * repeat view, is pushed to plugModeListener with the latest powerList, dayList and is_repeated.
 */
package com.prirolia.timer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PlugModeOperateView {
	
	LinearLayout layout_root, layout_child;
	View view;
	Context context;
	Boolean isNew;
	/**
	 * Number of ways; addRoadView() creates one row for each index 0..size-1, and the three view
	 * lists below are indexed by that way.
	 */
	int size;
	TimerInfo timerInfo;
	Device device;
	List<TextView> titleArrayList = new ArrayList<TextView>();
	List<Button> openArrayList = new ArrayList<Button>();
	List<Button> closeArrayList = new ArrayList<Button>();
	/**
	 * Powers picked so far; when editing, show() points it at the device's list, which
	 * screenData() then edits and sorts in place.
	 */
	List<Power> powerList = new ArrayList<Power>();
	List<Boolean> dayList = new ArrayList<Boolean>();
	/**
	 * Stays null until the repeat view first reports, and the listener takes a primitive boolean,
	 * so it must be set before any report or unboxing fails.
	 */
	Boolean is_repeated;
	public PlugModeListener plugModeListener;
	
	public PlugModeOperateView(Context context, LinearLayout layout_root, Boolean isNew, int size, TimerInfo timerInfo, PlugModeListener plugModeListener) {
		super();
		this.context = context;
		this.layout_root = layout_root;
		this.isNew = isNew;
		this.size = size;
		this.timerInfo = timerInfo;
		this.plugModeListener = plugModeListener;
	}

	public void show(){
		view = LayoutInflater.from(context).inflate(R.layout.view_operate_plug_mode, null);
		layout_child = (LinearLayout) view.findViewById(R.id.layout_child);
		layout_root.addView(view);
		// The repeat view reports once inside its show(), before powerList is loaded below, so the
		// listener first sees the empty list; that report also sets is_repeated, which makes the
		// final report in show() able to unbox it.
		RepeatTimeOperateView repeatTimeOperateView = new RepeatTimeOperateView(context, layout_child, isNew, timerInfo, new RepeatTimeOperateView.RepeatTimeListener() {
			
			@Override
			public void CallBack(List<Boolean> day, boolean repeated) {
				dayList = day;
				is_repeated = repeated;
				plugModeListener.CallBack(powerList, dayList, is_repeated);
			}
		});
		repeatTimeOperateView.show();
		if(!isNew){
			device = timerInfo.getCtrlinfo();
			powerList = device.getPower();
		}
		addRoadView();
		plugModeListener.CallBack(powerList, dayList, is_repeated);
	}

	public void setPlugModeListener(PlugModeListener plugModeListener) {
		this.plugModeListener = plugModeListener;
	}
	
	public void addRoadView(){
		titleArrayList.clear();
		openArrayList.clear();
		closeArrayList.clear();
		for (int i = 0; i < size; i++) {
			View view = LayoutInflater.from(context).inflate(R.layout.item_plug_mode, null);
			TextView txt_title = (TextView) view.findViewById(R.id.txt_title);
			final Button btn_open = (Button) view.findViewById(R.id.btn_open);
			final Button btn_close = (Button) view.findViewById(R.id.btn_close);
			txt_title.setText(Util.TextWay(context, i));
			// The tag carries the way index, because the shared listener logic reads it from the
			// clicked view when calling screenData().
			btn_open.setTag(i);
			btn_close.setTag(i);
			btn_open.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Open toggles: a second tap clears both buttons and drops the way's entry,
					// otherwise open is selected, close cleared and an on entry stored.
					if(btn_open.isSelected()){
						btn_open.setSelected(false);
						btn_close.setSelected(false);
						screenData((Integer)v.getTag(), false, false);
					}else{
						btn_open.setSelected(true);
						btn_close.setSelected(false);
						screenData((Integer)v.getTag(), true, false);
					}
				}
			});
			btn_close.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (btn_close.isSelected()) {
						btn_open.setSelected(false);
						btn_close.setSelected(false);
						screenData((Integer)v.getTag(), false, false);
					} else {
						btn_open.setSelected(false);
						btn_close.setSelected(true);
						screenData((Integer)v.getTag(), false, true);
					}
				}
			});
			titleArrayList.add(txt_title);
			openArrayList.add(btn_open);
			closeArrayList.add(btn_close);
			layout_child.addView(view);
		}
		// Preselects rows from the stored powers, e.g. a Power with way 1 and isOn true selects
		// row 1's open button; ways without an entry stay unselected, and powers whose way is not
		// below size match no row.
		for (int i = 0; i < size; i++) {
			if(device != null && device.getPower() != null){
				for (int j = 0; j < device.getPower().size(); j++) {
					Power power = device.getPower().get(j);
					if(power.getWay() == i){
						if(power.isOn()){
							openArrayList.get(i).setSelected(true);
							closeArrayList.get(i).setSelected(false);
						}else{
							openArrayList.get(i).setSelected(false);
							closeArrayList.get(i).setSelected(true);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds one way's entry: removes its first existing Power, then adds an on Power if only
	 * isOpen, an off Power if only isClose, or nothing if both are false. E.g. [way0 on, way2 off]
	 * with position 1 and isOpen gives [way0 on, way2 off, way1 on], sorted to [way0 on, way1 on,
	 * way2 off].
	 */
	public void screenData(int position, boolean isOpen, boolean isClose){
		// list and powerList are the same object, so the sort below orders powerList itself.
		List<Power> list = powerList;
		for (int i = 0; i < powerList.size(); i++) {
			if(powerList.get(i).getWay() == position){
				powerList.remove(i);
				break;
			}
		}
		if(isOpen && !isClose){
			Power power = new Power();
			power.setWay(position);
			power.setOn(true);
			powerList.add(power);
		}else if(!isOpen && isClose){
			Power power = new Power();
			power.setWay(position);
			power.setOn(false);
			powerList.add(power);
		}
		Comparator comp = new SortComparator();  
		Collections.sort(list, comp);
		powerList = list;
		plugModeListener.CallBack(powerList, dayList, is_repeated);
	}
	
	public interface PlugModeListener{
		public void CallBack(List<Power> powerList, List<Boolean> day, boolean repeated);
	}
	
	/**
	 * Orders powers by ascending way number.
	 */
	public class SortComparator implements Comparator<Power> {

		@Override
		public int compare(Power lhs, Power rhs) {
			@SuppressWarnings("unchecked")
			int result = new Integer(lhs.getWay()).compareTo(rhs.getWay());
			return result;
		}
	}

}
