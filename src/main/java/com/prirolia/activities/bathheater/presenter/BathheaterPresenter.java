/*
 * Links a bath heater screen to its cached device record. init reads the device id from the view,
 * and initData finds the matching TranDevice in the shared GlobalData list and shows its name.
 * refreshView decodes the devdata hex string into five on/off switches and a temperature. Each
 * control method flips one bit of the status byte at chars 6-8 and passes it to send, which writes
 * it back into devdata and asks the view to transmit the device. Call init and then initData
 * first: refreshView and the control methods dereference tranDevice, which stays null until a
 * match is found.
 */
package com.prirolia.activities.bathheater.presenter;

import android.content.Context;

import com.jiachang.smart.R;
import com.prirolia.activities.bathheater.model.BathjeaterModelImpl;
import com.prirolia.activities.bathheater.model.m.BathjeaterModel;
import com.prirolia.activities.bathheater.view.BathheaterView;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;
import com.prirolia.util.Util;

public class BathheaterPresenter {
	Context context;
	BathheaterView bathheaterView;

	TranDevice tranDevice;

	String device_id;

	BathjeaterModel bathjeaterModel;

	public BathheaterPresenter(Context context, BathheaterView bathheaterView) {
		this.context = context;
		this.bathheaterView = bathheaterView;

		bathjeaterModel = new BathjeaterModelImpl();
	}

	public void init() {
		device_id = bathheaterView.getDevice_id();
	}

	public void initData() {

		try {
			if (device_id != null) {
				// Holds the lock of the list returned by getInfos during the scan; an entry with a
				// null id throws here and ends in the catch below without setting the title.
				synchronized (GlobalData.getInfos()) {
					for (int i = 0; i < GlobalData.getInfos().size(); i++) {
						if (GlobalData.getInfos().get(i)
								.getId()
								.equals(device_id)) {
							tranDevice = (TranDevice) GlobalData
									.getInfos().get(i);
							break;
						}
					}
				}

			} else {
				// A null id, meaning init was not called or the view had none, shows the er113
				// message and leaves tranDevice unset.
				Util.showToast(
						context,
						context.getResources().getString(
								R.string.er113));
				return;
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			return;
		}
		// When no entry matches, tranDevice keeps its earlier value, null on the first call, and
		// the title is not changed.
		if (tranDevice != null) {
			bathheaterView.setTitle(tranDevice.getName());
		}
	}

	public void refreshView() {
		if (tranDevice.isOnline()) {
			// Devdata needs at least 10 hex chars: chars 6-8 hold the switch byte, whose binary
			// chars 0-4 map in order to warm one, warm two, ventilation, blow and light.
			if (tranDevice.getDevdata().length() >= 10) {
				String state = Tool_TypeTranslated
						.hexString2binaryString(tranDevice.getDevdata()
								.substring(6, 8));

				if (state.substring(0, 1).equals("1")) {
					bathheaterView.setWarmOne(true);
				} else {
					bathheaterView.setWarmOne(false);
				}

				if (state.substring(1, 2).equals("1")) {
					bathheaterView.setWarmTwo(true);
				} else {
					bathheaterView.setWarmTwo(false);
				}

				if (state.substring(2, 3).equals("1")) {
					bathheaterView.setVentilation(true);
				} else {
					bathheaterView.setVentilation(false);
				}

				if (state.substring(3, 4).equals("1")) {
					bathheaterView.setBlow(true);
				} else {
					bathheaterView.setBlow(false);
				}

				if (state.substring(4, 5).equals("1")) {
					bathheaterView.setLight(true);
				} else {
					bathheaterView.setLight(false);
				}

				bathheaterView.setOnline(true);
			}
			// Runs even when devdata is too short, so such a record shows online while the
			// switches keep their previous states.
			bathheaterView.setOnline(true);
			if (tranDevice.getDevdata().length() >= 10) {
				// Chars 8-10 are read as hex, so "1F" shows as 31.
				bathheaterView.setTemp(String.valueOf(Integer.parseInt(
						tranDevice.getDevdata().substring(8, 10), 16)));
			}
		} else {
			// Offline clears every switch and shows "--" instead of a temperature.
			bathheaterView.setOnline(false);
			bathheaterView.setTemp("--");
			bathheaterView.setWarmOne(false);
			bathheaterView.setWarmTwo(false);
			bathheaterView.setVentilation(false);
			bathheaterView.setBlow(false);
			bathheaterView.setLight(false);
		}

	}

	/**
	 * Builds on the cached devdata rather than the view, so the other four bits keep their last
	 * stored values; nothing is sent when devdata is shorter than 10.
	 */
	public void controlWarmOne(boolean isOn) {
		if (tranDevice.getDevdata().length() >= 10) {
			StringBuilder state = new StringBuilder(
					Tool_TypeTranslated.hexString2binaryString(tranDevice
							.getDevdata().substring(6, 8)));
			state.replace(0, 1, isOn ? "1" : "0");
			send(state.toString());
		}
	}

	/**
	 * Same as controlWarmOne, but for bit 1.
	 */
	public void controlWarmTwo(boolean isOn) {
		if (tranDevice.getDevdata().length() >= 10) {
			StringBuilder state = new StringBuilder(
					Tool_TypeTranslated.hexString2binaryString(tranDevice
							.getDevdata().substring(6, 8)));
			state.replace(1, 2, isOn ? "1" : "0");
			send(state.toString());
		}
	}

	/**
	 * Bit 2, as in controlWarmOne.
	 */
	public void controlVentilation(boolean isOn) {
		if (tranDevice.getDevdata().length() >= 10) {
			StringBuilder state = new StringBuilder(
					Tool_TypeTranslated.hexString2binaryString(tranDevice
							.getDevdata().substring(6, 8)));
			state.replace(2, 3, isOn ? "1" : "0");
			send(state.toString());
		}
	}

	/**
	 * Bit 3, as in controlWarmOne.
	 */
	public void controlBlow(boolean isOn) {
		if (tranDevice.getDevdata().length() >= 10) {
			StringBuilder state = new StringBuilder(
					Tool_TypeTranslated.hexString2binaryString(tranDevice
							.getDevdata().substring(6, 8)));
			state.replace(3, 4, isOn ? "1" : "0");
			send(state.toString());
		}
	}

	/**
	 * Bit 4, as in controlWarmOne.
	 */
	public void controlLight(boolean isOn) {
		if (tranDevice.getDevdata().length() >= 10) {
			StringBuilder state = new StringBuilder(
					Tool_TypeTranslated.hexString2binaryString(tranDevice
							.getDevdata().substring(6, 8)));
			state.replace(4, 5, isOn ? "1" : "0");
			send(state.toString());
		}
	}

	/**
	 * The rebuilt byte goes into chars 4-6 of devdata and, as a timer's does, into chars 6-8, so the
	 * next switch builds on it. The shared TranDevice is changed in place before sending, so the
	 * cached devdata already holds the new value.
	 */
	public void send(String state) {
		if (tranDevice.getDevdata().length() >= 10) {
			StringBuilder state_last = new StringBuilder(
					tranDevice.getDevdata());
			state_last.replace(4, 6,
					Tool_TypeTranslated.binaryString2hexString(state));
			state_last.replace(6, 8,
					Tool_TypeTranslated.binaryString2hexString(state));
			tranDevice.setDevdata(state_last.toString());

			bathheaterView.sendCMD(tranDevice);
		}
	}

	/**
	 * Returns the shared instance that send mutates, or null before initData finds a match.
	 */
	public TranDevice getTranDevice() {
		return tranDevice;
	}
}
