/*
 * Sets a device's on/off state in place, using an encoding chosen by device type, then posts a
 * DevicePowerEvent carrying the device on the default EventBus. Some types switch only the first
 * Power entry, and some replace the whole power list with new entries. The air conditioner types
 * set a power flag together with keyval and sysflag. Transparent devices have fixed hex character
 * pairs rewritten in their devdata. The early returns, for types 1 to 3 with no power entries and
 * types 20 and 23 with short devdata, skip the event.
 */
package com.prirolia.util;

import android.content.Context;

import com.prirolia.event.DevicePowerEvent;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DevicePowerUtil {
	Context context;
	/**
	 * Holds the most recent argument; assigning a cast variable back to it still refers to the
	 * same object.
	 */
	Device device;

	public DevicePowerUtil(Context context) {
		this.context = context;
	}

	public void pwoer(Device d, boolean isOpen) {
		if (d != null) {
			device = d;
			switch (device.getType()) {
			case 1:
				// Types 1, 2 and 3 return without posting when the device has no power entries.
				if (device.getPower() == null || device.getPower().size() == 0) {
					return;
				}
				device.getPower().get(0).setOn(isOpen);
				break;

			case 2:
				if (device.getPower() == null || device.getPower().size() == 0) {
					return;
				}
				device.getPower().get(0).setOn(isOpen);
				break;

			case 3:
				if (device.getPower() == null || device.getPower().size() == 0) {
					return;
				}
				// A single entry goes through the device's boolean setPower; with more entries,
				// only the first one is switched.
				if (device.getPower().size() == 1) {
					device.setPower(isOpen);
				} else {
					device.getPower().get(0).setOn(isOpen);
				}

				break;

			case 4:
				device.setPower(isOpen);
				break;

			case 5:// 空调
				AirType5Device airType5Device = (AirType5Device) device;
				airType5Device.setPower(isOpen);
				// Both air conditioner types reset keyval to 0 and set sysflag 0x20 for on or 0x21
				// for off.
				airType5Device.setKeyval(0);
				if (isOpen) {
					airType5Device.setSysflag(0x20);
				} else {
					airType5Device.setSysflag(0x21);
				}
				break;

			case 6:
				// The list is rebuilt rather than edited: entry 0x0 takes the requested state and
				// entry 0x1 is always false.
				List<Power> powerListOn6 = new ArrayList<Power>();
				Power power6_1 = new Power(0x0, isOpen);
				Power power6_2 = new Power(0x1, false);
				powerListOn6.add(power6_1);
				powerListOn6.add(power6_2);
				device.setPower(powerListOn6);
				break;

			case 10:// 新空调
				AirTypeADevice airTypeADevice = (AirTypeADevice) device;
				airTypeADevice.setPower(isOpen);
				airTypeADevice.setKeyval(0);
				if (isOpen) {
					airTypeADevice.setSysflag(0x20);
				} else {
					airTypeADevice.setSysflag(0x21);
				}
				break;

			case 11:
			case 12:
				List<Power> powerListOn = new ArrayList<Power>();
				Power power_1 = new Power(0x0, isOpen);
				Power power_2 = new Power(0x1, false);
				powerListOn.add(power_1);
				powerListOn.add(power_2);
				device.setPower(powerListOn);

				break;

			case 13:// 冷暖灯
				LightCWDevice lightCWDevice = (LightCWDevice) device;
				// There is no size check here, so types 13 and 15 need at least one power entry.
				if (isOpen) {
					device.getPower().get(0).setOn(true);
				} else {
					device.getPower().get(0).setOn(false);
				}
				device = lightCWDevice;
				break;

			case 15:
				LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
				if (isOpen) {
					device.getPower().get(0).setOn(true);
				} else {
					device.getPower().get(0).setOn(false);
				}
				device = lightRGBDevice;
				break;
			case 16:

				// Exactly one entry ends up on: opening gives [on, off] or [on, off, off], and
				// closing gives [off, on] or [off, on, off]. Any other list size sets an empty
				// list.
				List<Power> powerList1 = new ArrayList<Power>();
				if (isOpen) {
					if (device.getPower().size() == 2) {
						Power mpower1 = new Power(0x0, true);
						Power mpower2 = new Power(0x1, false);
						powerList1.add(mpower1);
						powerList1.add(mpower2);

					} else if (device.getPower().size() == 3) {
						Power mpower1 = new Power(0x0, true);
						Power mpower2 = new Power(0x1, false);
						Power mpower3 = new Power(0x2, false);
						powerList1.add(mpower1);
						powerList1.add(mpower2);
						powerList1.add(mpower3);
					}

				} else {
					if (device.getPower().size() == 2) {
						Power mpower1 = new Power(0x0, false);
						Power mpower2 = new Power(0x1, true);
						powerList1.add(mpower1);
						powerList1.add(mpower2);

					} else if (device.getPower().size() == 3) {
						Power mpower1 = new Power(0x0, false);
						Power mpower2 = new Power(0x1, true);
						Power mpower3 = new Power(0x2, false);
						powerList1.add(mpower1);
						powerList1.add(mpower2);
						powerList1.add(mpower3);
					}

				}

				device.setPower(powerList1);
				break;
			case 20:
				TranDevice tranDevice20 = (TranDevice)device;
				// devdata is hex text; characters 10 and 11 (end index 12) become "A1" or "A0",
				// and data shorter than 18 characters returns without posting.
				if (tranDevice20.getDevdata().length()>=18) {
					StringBuffer stringBuffer= new StringBuffer(tranDevice20.getDevdata());
					if (isOpen) {
						stringBuffer.replace(10, 12, "A1");
					}else {
						stringBuffer.replace(10, 12, "A0");
					}
					tranDevice20.setDevdata(stringBuffer.toString());
				}else {
					return;
				}
				device = tranDevice20;
				break;

			case 23:
				TranDevice tranDevice23 = (TranDevice) device;
				// Needs 40 characters: characters 12 and 13 become "80" or "00", and characters 8
				// and 9 become "67", the two-digit text of 0x67.
				if (tranDevice23.getDevdata().length() >= 40) {
					StringBuffer stringBuffer = new StringBuffer(
							tranDevice23.getDevdata());
					if (isOpen) {
						stringBuffer.replace(12, 14, "80");
					} else {
						stringBuffer.replace(12, 14, "00");
					}
					stringBuffer.replace(8, 10, Integer.toHexString(0x67));
					tranDevice23.setDevdata(stringBuffer.toString());
				} else {
					return;
				}
				device = tranDevice23;
				break;

			case 28:
				TranDevice tranDevice28 = (TranDevice) device;
				// Unlike types 20 and 23, type 28 checks no length before it reads characters 10
				// and 11.
				StringBuffer stringBuffer28 = new StringBuffer(
						tranDevice28.getDevdata());
				// 状态字节的高两位为开关状态
				StringBuffer openClose28 = new StringBuffer(
						Tool_TypeTranslated.hexString2binaryString(tranDevice28
								.getDevdata().substring(10, 12)));
				// Only the top two binary digits change: with an eight-digit form, "00111111"
				// becomes "10111111" for on or "01111111" for off before it is converted back to
				// hex.
				if (isOpen) {
					openClose28.replace(0, 2, "10");
					stringBuffer28
							.replace(10,
									12,
									Tool_TypeTranslated
											.binaryString2hexString(openClose28
													.toString()));
				} else {
					openClose28.replace(0, 2, "01");
					stringBuffer28
							.replace(10,
									12,
									Tool_TypeTranslated
											.binaryString2hexString(openClose28
													.toString()));
				}
				tranDevice28.setDevdata(stringBuffer28.toString());
				device = tranDevice28;
				break;

			case 30:
				TranDevice tranDevice30 = (TranDevice) device;
				StringBuffer stringBuffer = new StringBuffer(
						tranDevice30.getDevdata());
				if (isOpen) {
					// Characters 8 to 11 are overwritten as two pairs, "8080" for on or "4040" for
					// off.
					stringBuffer.replace(8, 12, "8080");
				} else {
					stringBuffer.replace(8, 12, "4040");
				}
				tranDevice30.setDevdata(stringBuffer.toString());
				device = tranDevice30;
				break;

			case 35:
				TranDevice tranDevice35 = (TranDevice) device;
				if (isOpen) {
					// The whole devdata is replaced, not edited.
					tranDevice35.setDevdata("81");
				} else {
					tranDevice35.setDevdata("80");
				}
				device = tranDevice35;
				break;

			}

			// Posted for every non-null device that gets this far, including types with no case,
			// which go out unchanged.
			DevicePowerEvent devicePowerEvent = new DevicePowerEvent(device);
			EventBus.getDefault().post(devicePowerEvent);
		}

	}
}
