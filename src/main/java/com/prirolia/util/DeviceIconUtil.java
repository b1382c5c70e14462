/*
 * Maps a device to a drawable resource id using the GlobalData tables and a few fixed drawables.
 * resIds is used for online devices, resIds_off for offline ones and resIds_no_state for icons
 * that show no state. The device type selects the case, and some cases also check the center flag,
 * the id prefix or the first four characters of the transparent-device data. The instance fields
 * resId and device keep the values from the most recent call with a non-null device.
 */
package com.prirolia.util;

import android.content.Context;

import com.jiachang.smart.R;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

public class DeviceIconUtil {
	Context context;
	int resId;
	Device device;

	public DeviceIconUtil(Context context) {
		this.context = context;
	}

	/**
	 * Returns 0 for a null device. Types below 254 that have no entry in resIds are drawn as type 0
	 * (the device keeps its type). For example, with 40 entries, type 45 gets the type 0 icon.
	 * Types 254 and 255 are kept.
	 */
	public int image(Device d, Boolean isOnline) {
		int resid = 0;
		if (d != null) {
			device = d;
			int type = device.getType();
			if (type < 254 && type >= GlobalData.resIds.length) {
				type = 0;
			}
			// The icon when nothing below picks one (type 26 without devdata).
			resId = GlobalData.resIds[0];

			switch (type) {
			case 1:
				// Center devices of type 1 use fixed wifi drawables instead of the tables.
				if (device.isIscenter()) {
					if (isOnline) {
						resId = R.drawable.img_wifi_icon;
					} else {
						resId = R.drawable.img_wifi_icon_off;
					}

				} else {
					if (isOnline) {
						resId = GlobalData.resIds[type];
					} else {
						resId = GlobalData.resIds_off[type];
					}
				}
				break;
			case 0:
				resId = GlobalData.resIds[0];
				break;
			case 8:
				// Needs an id of at least seven characters; ids with this prefix use stateless
				// entry 8.
				if("085553F".equals(device.getId().substring(0, 7))){
					resId = GlobalData.resIds_no_state[8];
				}else{
					resId = GlobalData.resIds[type];
				}
				break;
			case 21:
				resId = GlobalData.resIds[type];
				break;
			case 22:
				resId = GlobalData.resIds[type];
				break;

			case 26:
				TranDevice tranDevice = (TranDevice) device;
				if (tranDevice.getDevdata() != null
						&& !"".equals(tranDevice.getDevdata())) {
					// The first four devdata characters pick the icon: "0001" to "0006" map to
					// stateless entries 1 to 6, so "0004..." gives resIds_no_state[4], and any
					// other prefix gives resIds[0].
					String id = tranDevice.getDevdata().substring(0, 4);
					if (id.equals("0001")) {
						resId = GlobalData.resIds_no_state[1];
					} else if (id.equals("0002")) {
						resId = GlobalData.resIds_no_state[2];
					} else if (id.equals("0003")) {
						resId = GlobalData.resIds_no_state[3];
					} else if (id.equals("0004")) {
						resId = GlobalData.resIds_no_state[4];
					} else if (id.equals("0005")) {
						resId = GlobalData.resIds_no_state[5];
					} else if (id.equals("0006")) {
						resId = GlobalData.resIds_no_state[6];
					} else {
						resId = GlobalData.resIds[0];
					}
				}
				break;
			case 255:
				resId = GlobalData.resIds_no_state[0];
				break;
			case 254:
				if (isOnline) {
					resId = GlobalData.resIds_no_state[7];
				} else {
					resId = R.drawable.ic_music_icon_off;
				}
				break;
			default:
				// For types below 254, the earlier clamp keeps type inside resIds, and resIds_off
				// is indexed with the same value when the device is offline.
				if (isOnline) {
					resId = GlobalData.resIds[type];
				} else {
					resId = GlobalData.resIds_off[type];
				}
				break;
			}
			resid = resId;
		}
		return resid;
	}

}
