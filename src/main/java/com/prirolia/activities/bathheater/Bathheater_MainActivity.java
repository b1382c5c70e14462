/*
 * Screen for one bath heater, identified by the device_id intent extra. Five switches pass user
 * toggles to BathheaterPresenter, which reports back through the setter methods for title, online
 * state, temperature and switch states. Each setter posts its update to the UI thread. Device
 * state is reloaded with initData and then refreshView at startup, when the base activity's
 * handler reports code 9, and when a LAN control result arrives. Clicks open the device info or
 * timer screens, start remote pairing, or go back.
 */
package com.prirolia.activities.bathheater;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.bathheater.presenter.BathheaterPresenter;
import com.prirolia.activities.bathheater.view.BathheaterView;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.other.ParActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.util.Util;

public class Bathheater_MainActivity extends ParActivity implements View.OnClickListener, BathheaterView {

	/**
	 * Returned to the presenter through getDevice_id and passed on to the info and timer screens.
	 */
	String device_id;
	TextView txt_title, txt_temp, txt_state;
	Context context = this;
	WiperSwitch wiperSwitch_warmone, wiperSwitch_warmtwo, wiperSwitch_ventilatio, wiperSwitch_blow, wiperSwitch_light;
	BathheaterPresenter bathheaterPresenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bath_heater);
		// This is null when the intent carries no such extra.
		device_id = getIntent().getStringExtra("device_id");
		bathheaterPresenter = new BathheaterPresenter(context, this);
		// findView must come before init. onCreate runs on the UI thread, so runOnUiThread runs
		// the setters' updates at once, and those updates need the views already found.
		findView();
		init();

		// The base activity passes handler messages here. An arg1 of 9 reloads the data and
		// redraws the screen.
		setCallbackListerner(new OnHandlerCallbackListerner() {

			@Override
			public void viewOperator(Message msg) {
				switch (msg.arg1) {
				case 9:// 状态信息返回
					bathheaterPresenter.initData();
					bathheaterPresenter.refreshView();
					break;
				}

			}
		});
	}

	public void init() {
		// init runs once, before the first load. The order initData then refreshView is the same
		// wherever this screen refreshes.
		bathheaterPresenter.init();
		bathheaterPresenter.initData();
		bathheaterPresenter.refreshView();
	}

	public void findView() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_temp = (TextView) findViewById(R.id.txt_temp);
		txt_state = (TextView) findViewById(R.id.txt_state);
		wiperSwitch_warmone = (WiperSwitch) findViewById(R.id.wiperSwitch_warmone);
		wiperSwitch_warmtwo = (WiperSwitch) findViewById(R.id.wiperSwitch_warmtwo);
		wiperSwitch_ventilatio = (WiperSwitch) findViewById(R.id.wiperSwitch_ventilatio);
		wiperSwitch_blow = (WiperSwitch) findViewById(R.id.wiperSwitch_blow);
		wiperSwitch_light = (WiperSwitch) findViewById(R.id.wiperSwitch_light);
		// Loads the bundled number font from assets and shows the temperature in bold at 90sp.
		Typeface type = Typeface.createFromAsset(getAssets(), "number_type.ttf");
		txt_temp.setTypeface(Typeface.create(type, Typeface.BOLD));
		txt_temp.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90);
		// Each listener forwards the switch's new checked state to the matching presenter control
		// method.
		wiperSwitch_warmone.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch1, boolean CheckState) {
				bathheaterPresenter.controlWarmOne(CheckState);

			}
		});
		wiperSwitch_warmtwo.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				bathheaterPresenter.controlWarmTwo(CheckState);
			}
		});
		wiperSwitch_ventilatio.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				bathheaterPresenter.controlVentilation(CheckState);
			}
		});
		wiperSwitch_blow.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				bathheaterPresenter.controlBlow(CheckState);
			}
		});

		wiperSwitch_light.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean CheckState) {
				bathheaterPresenter.controlLight(CheckState);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_right:
			Intent intent = new Intent(this, Device_MsgActivity.class);
			intent.putExtra("device_id", device_id);
			startActivity(intent);
			break;
		case R.id.img_time:
			Intent intent2 = new Intent(this, TimerActivity.class);
			intent2.putExtra("device_id", device_id);
			startActivity(intent2);
			break;
		case R.id.img_remote_control:
			// Passes the presenter's transmit device with the value 128 to the base activity's
			// sendMatchData. lanMatchSuccess reports when the device enters pairing.
			sendMatchData(bathheaterPresenter.getTranDevice(), 128);
			break;
		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		bathheaterPresenter = null;
	}

	@Override
	public void lanReceiveControlResult(ServerCommand serverCmd) {
		// A LAN control result reloads and redraws state the same way as handler code 9.
		super.lanReceiveControlResult(serverCmd);
		bathheaterPresenter.initData();
		bathheaterPresenter.refreshView();
	}

	@Override
	protected void lanMatchSuccess() {
		super.lanMatchSuccess();
		// The pairing callback may arrive off the UI thread, so the toast is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Util.showToast(context, context.getResources().getString(R.string.entered_the_pairing_state));
			}
		});
	}

	@Override
	public String getDevice_id() {
		return device_id;
	}

	@Override
	public void setTitle(final String title) {
		// Like the other setters, this uses runOnUiThread. It runs at once on the UI thread and is
		// queued from any other thread, so the presenter may call it from any thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				txt_title.setText(title);
			}
		});

	}

	@Override
	public void setOnline(final boolean isOnline) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// When online, the state line shows the temperature label; when offline, it shows
				// the er105 string.
				if (isOnline)
					txt_state.setText(context.getResources().getString(R.string.temp_show));
				else
					txt_state.setText(context.getResources().getString(R.string.er105));
			}
		});
	}

	@Override
	public void setTemp(final String temp) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				txt_temp.setText(temp);
			}
		});

	}

	@Override
	public void setWarmOne(final boolean isWarm) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				wiperSwitch_warmone.setChecked(isWarm);
			}
		});
	}

	@Override
	public void setWarmTwo(final boolean isWarm) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				wiperSwitch_warmtwo.setChecked(isWarm);
			}
		});
	}

	@Override
	public void setVentilation(final boolean isVentilation) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				wiperSwitch_ventilatio.setChecked(isVentilation);
			}
		});
	}

	@Override
	public void setBlow(final boolean isBlow) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				wiperSwitch_blow.setChecked(isBlow);
			}
		});
	}

	@Override
	public void setLight(final boolean isLight) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				wiperSwitch_light.setChecked(isLight);
			}
		});
	}

	@Override
	public void sendCMD(Device device) {
		// Hands the device command built by the presenter to the base activity's send.
		send(device);
	}
}
