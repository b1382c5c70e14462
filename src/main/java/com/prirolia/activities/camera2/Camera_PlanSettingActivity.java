/*
 * Edits one camera schedule entry, made of a start time and an end time picked on four wheels plus
 * seven weekday toggles. onCreate reads the launch extras, builds the wheels and then calls the
 * presenter's init. CameraPlanSettingPresenter drives the screen only through the
 * ICameraPlanSettingView getters and setters below. Moving any wheel asks the presenter to redraw
 * the start or end label, while save and delete are handed to the presenter. close() returns a
 * list to the caller under "data" with RESULT_OK.
 */
package com.prirolia.activities.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.presenter.CameraPlanSettingPresenter;
import com.prirolia.activities.camera2.view.ICameraPlanSettingView;
import com.prirolia.bean.SwitchBean;

import java.util.ArrayList;
import java.util.TreeSet;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class Camera_PlanSettingActivity extends Activity implements OnClickListener, ICameraPlanSettingView {

	Context context = this;
	CameraPlanSettingPresenter cameraPlanSettingPresenter;
	String uid;
	int type;
	/**
	 * Boxed, but always filled from getBooleanExtra with a default of true, so isNew() can unbox
	 * it without a null.
	 */
	Boolean isNew;
	/**
	 * Read from the intent only when editing an existing entry; for a new entry it keeps its
	 * default of 0.
	 */
	int value;
	/**
	 * Is -1 when the launcher sent no "position" extra.
	 */
	int position;
	/**
	 * The empty list here is discarded, because getIntentData replaces it with whatever the "data"
	 * extra holds.
	 */
	ArrayList<Integer> datas_result = new ArrayList<Integer>();
	SwitchBean switchBean = new SwitchBean();

	TextView txt_start;
	TextView txt_end;

	Button btn_1;
	Button btn_2;
	Button btn_3;
	Button btn_4;
	Button btn_5;
	Button btn_6;
	Button btn_7;

	Button btn_delete;

	WheelView wheelView_start_hour;
	WheelView wheelView_start_minute;
	WheelView wheelView_end_hour;
	WheelView wheelView_end_minute;

	String[] hourStr = new String[24];
	String[] minuteStr = new String[60];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_plan_setting);
		cameraPlanSettingPresenter = new CameraPlanSettingPresenter(context, this);
		// The presenter is created first because the wheel listeners in findView and init() both
		// call it. The intent is read before init() so the getters already return the launch
		// values when the presenter starts.
		getIntentData();
		findView();
		init();
	}

	public void getIntentData() {
		uid = getIntent().getStringExtra("uid");
		type = getIntent().getIntExtra("type", 0);
		isNew = getIntent().getBooleanExtra("isNew", true);
		position = getIntent().getIntExtra("position", -1);
		datas_result = getIntent().getIntegerArrayListExtra("data");
		switchBean = (SwitchBean) getIntent().getSerializableExtra("switchBean");
		if (!isNew) {
			value = getIntent().getIntExtra("value", -1);
		}
	}

	public void findView() {
		txt_start = (TextView) this.findViewById(R.id.txt_start);
		txt_end = (TextView) this.findViewById(R.id.txt_end);

		btn_delete = (Button) this.findViewById(R.id.btn_delete);

		wheelView_start_hour = (WheelView) findViewById(R.id.wheelView_start_hour);
		wheelView_start_minute = (WheelView) findViewById(R.id.wheelView_start_minute);
		wheelView_end_hour = (WheelView) findViewById(R.id.wheelView_end_hour);
		wheelView_end_minute = (WheelView) findViewById(R.id.wheelView_end_minute);

		btn_1 = (Button) this.findViewById(R.id.btn_1);
		btn_2 = (Button) this.findViewById(R.id.btn_2);
		btn_3 = (Button) this.findViewById(R.id.btn_3);
		btn_4 = (Button) this.findViewById(R.id.btn_4);
		btn_5 = (Button) this.findViewById(R.id.btn_5);
		btn_6 = (Button) this.findViewById(R.id.btn_6);
		btn_7 = (Button) this.findViewById(R.id.btn_7);

		// Zero-pads each label so a wheel's index equals the value it shows, for example index 7
		// shows "07" and index 23 shows "23". The setters and getters below rely on this by
		// treating the wheel index as the hour or minute itself.
		for (int i = 0; i < hourStr.length; i++) {
			hourStr[i] = i < 10 ? "0" + i : "" + i;
		}
		for (int i = 0; i < minuteStr.length; i++) {
			minuteStr[i] = i < 10 ? "0" + i : "" + i;
		}

		wheelView_start_hour.setViewAdapter(new ArrayWheelAdapter<String>(context, hourStr));
		wheelView_start_minute.setViewAdapter(new ArrayWheelAdapter<String>(context, minuteStr));
		wheelView_end_hour.setViewAdapter(new ArrayWheelAdapter<String>(context, hourStr));
		wheelView_end_minute.setViewAdapter(new ArrayWheelAdapter<String>(context, minuteStr));

		wheelView_start_hour.setVisibleItems(6);
		wheelView_start_minute.setVisibleItems(6);
		wheelView_end_hour.setVisibleItems(6);
		wheelView_end_minute.setVisibleItems(6);

		// Non-cyclic wheels stop at 00 and at 23 or 59 instead of wrapping around.
		wheelView_start_hour.setCyclic(false);
		wheelView_start_minute.setCyclic(false);
		wheelView_end_hour.setCyclic(false);
		wheelView_end_minute.setCyclic(false);

		wheelView_start_hour.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The presenter is notified only when the selected index really moved; start
				// wheels refresh the start label and end wheels the end label.
				if (oldValue != newValue) {
					cameraPlanSettingPresenter.setStartTimer();
				}
			}
		});

		wheelView_start_minute.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					cameraPlanSettingPresenter.setStartTimer();
				}
			}
		});
		wheelView_end_hour.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					cameraPlanSettingPresenter.setEndTimer();
				}
			}
		});

		wheelView_end_minute.addChangingListener(new OnWheelChangedListener() {

			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if (oldValue != newValue) {
					cameraPlanSettingPresenter.setEndTimer();
				}
			}
		});

	}

	public void init() {
		cameraPlanSettingPresenter.init();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		case R.id.btn_save:
			cameraPlanSettingPresenter.save();
			break;
		case R.id.btn_1:
			// Day buttons only flip their selected state here. Nothing is sent until save, when
			// getWeek reads these states back.
			btn_1.setSelected(btn_1.isSelected() ? false : true);
			break;
		case R.id.btn_2:
			btn_2.setSelected(btn_2.isSelected() ? false : true);
			break;
		case R.id.btn_3:
			btn_3.setSelected(btn_3.isSelected() ? false : true);

			break;
		case R.id.btn_4:
			btn_4.setSelected(btn_4.isSelected() ? false : true);

			break;
		case R.id.btn_5:
			btn_5.setSelected(btn_5.isSelected() ? false : true);

			break;
		case R.id.btn_6:
			btn_6.setSelected(btn_6.isSelected() ? false : true);

			break;
		case R.id.btn_7:
			btn_7.setSelected(btn_7.isSelected() ? false : true);
			break;
		case R.id.btn_delete:
			cameraPlanSettingPresenter.delete();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	@Override
	public String getUID() {
		return uid;
	}

	@Override
	public int getType() {
		return type;
	}

	@Override
	public int getValue() {
		return value;
	}

	@Override
	public int getPoistion() {
		return position;
	}

	@Override
	public boolean isNew() {
		return isNew;
	}

	@Override
	public ArrayList<Integer> getDatas_result() {
		return datas_result;
	}

	@Override
	public SwitchBean getSwitchBean() {
		return switchBean;
	}

	@Override
	public void setStartTime(String string) {
		// Shows the localized "start" string followed by ": " and the value passed in.
		txt_start.setText(context.getResources().getString(R.string.start) + ": " + string);
	}

	@Override
	public void setEndTime(String string) {
		txt_end.setText(context.getResources().getString(R.string.end) + ": " + string);
	}

	@Override
	public void setStartHour(int i) {
		// The argument is an index into hourStr, which is the same as the hour (0 to 23).
		wheelView_start_hour.setCurrentItem(i);
	}

	@Override
	public Integer getStartHour() {
		return wheelView_start_hour.getCurrentItem();
	}

	@Override
	public void setStartMinute(int i) {
		wheelView_start_minute.setCurrentItem(i);
	}

	@Override
	public Integer getStartMinute() {
		return wheelView_start_minute.getCurrentItem();
	}

	@Override
	public void setEndtHour(int i) {
		wheelView_end_hour.setCurrentItem(i);
	}

	@Override
	public Integer getEndHour() {
		return wheelView_end_hour.getCurrentItem();
	}

	@Override
	public void setEndtMinute(int i) {
		wheelView_end_minute.setCurrentItem(i);
	}

	@Override
	public Integer getEndMinute() {
		return wheelView_end_minute.getCurrentItem();
	}

	@Override
	public void setWeekPlan(int pos, boolean isCheck) {
		switch (pos) {
		case 0:
			btn_1.setSelected(isCheck);
			break;
		case 1:
			btn_2.setSelected(isCheck);
			break;
		case 2:
			btn_3.setSelected(isCheck);
			break;
		case 3:
			btn_4.setSelected(isCheck);
			break;
		case 4:
			btn_5.setSelected(isCheck);
			break;
		case 5:
			btn_6.setSelected(isCheck);
			break;
		case 6:
			btn_7.setSelected(isCheck);
			break;
		default:
			break;
		}
	}

	@Override
	public void showDeleteBtn() {
		btn_delete.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideDeleteBtn() {
		btn_delete.setVisibility(View.GONE);
	}

	@Override
	public TreeSet<Integer> getWeek() {
		// btn_1..btn_6 map to days 1..6, btn_7 (Sunday) maps to 0
		TreeSet<Integer> weeks = new TreeSet<Integer>();
		// The TreeSet keeps the days sorted and free of duplicates; for example, selecting btn_1,
		// btn_3 and btn_7 yields [0, 1, 3]. An empty set means no day is chosen.
		if (btn_1.isSelected()) {
			weeks.add(1);
		}
		if (btn_2.isSelected()) {
			weeks.add(2);
		}
		if (btn_3.isSelected()) {
			weeks.add(3);
		}
		if (btn_4.isSelected()) {
			weeks.add(4);
		}
		if (btn_5.isSelected()) {
			weeks.add(5);
		}
		if (btn_6.isSelected()) {
			weeks.add(6);
		}
		if (btn_7.isSelected()) {
			weeks.add(0);
		}
		return weeks;
	}

	@Override
	public void close(ArrayList<Integer> datas) {
		// setResult must come before onBackPressed, because onBackPressed here finishes the
		// activity at once.
		Intent intent = new Intent();
		intent.putExtra("data", datas);
		setResult(RESULT_OK, intent);
		onBackPressed();
	}
}
