/*
 * Applies a voice command to a single-channel dimmable light: power on or off, brighten, dim or
 * night light. Brightness is a level from 1 to 15. Percentages in the text map onto that scale,
 * and without a number the level moves by 4. Every branch except power off also switches the light
 * on by writing a one-entry power list.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;

import java.util.ArrayList;
import java.util.List;

public class CUtil {

	/**
	 * The list is reused by clear-and-add and then handed to the device itself; ControlUtil
	 * creates a new CUtil per call, so separate calls from there do not share it.
	 */
	List<Power> powerList = new ArrayList<Power>();

	public Device getDevice(String text, Device device) {
		Device temp = device;
		if (text.contains("开") || text.contains("Open")) {// 开
			powerList.clear();
			powerList.add(new Power(0, true));
			device.setPower(powerList);
		} else if (text.contains("关") || text.contains("Close")) {// 关
			powerList.clear();
			powerList.add(new Power(0, false));
			device.setPower(powerList);
		} else if ((text.contains("亮") || text.contains("Bright"))
				&& !text.contains("暗") && !text.contains("Dark")) {// 调亮
			// Reached only when no dark word is present; a phrase with both bright and dark words
			// goes to the dimming branch.
			LightCDevice tempDevice = (LightCDevice) device;
			powerList.clear();
			powerList.add(new Power(0, true));
			tempDevice.setPower(powerList);
			// "100" also contains "10", so it is excluded here and reaches level 15 below.
			if (text.contains("10") && !text.contains("100")) {
				tempDevice.setLight(1);
			} else if (text.contains("20")) {
				tempDevice.setLight(3);
			} else if (text.contains("30")) {
				tempDevice.setLight(5);
			} else if (text.contains("40")) {
				tempDevice.setLight(7);
			} else if (text.contains("50")) {
				tempDevice.setLight(8);
			} else if (text.contains("60")) {
				tempDevice.setLight(10);
			} else if (text.contains("70")) {
				tempDevice.setLight(12);
			} else if (text.contains("80")) {
				tempDevice.setLight(13);
			} else if (text.contains("90")) {
				tempDevice.setLight(14);
			} else if (text.contains("100")) {
				tempDevice.setLight(15);
			} else {
				// With no percentage, 4 is added and the result capped at 15, so level 13 becomes
				// 17 and is stored as 15.
				int light = tempDevice.getLight();
				if (light < 15) {
					light = light + 4;
				}
				if (light >= 15) {
					light = 15;
				}
				tempDevice.setLight(light);
			}
			temp = tempDevice;
		} else if (text.contains("暗") || text.contains("Dark")) {
			LightCDevice tempDevice = (LightCDevice) device;
			powerList.clear();
			powerList.add(new Power(0, true));
			tempDevice.setPower(powerList);
			// Dimming percentages count down from full, so "暗30" gives level 12, the same as
			// brightening to 70.
			if (text.contains("10")) {
				tempDevice.setLight(14);
			} else if (text.contains("20")) {
				tempDevice.setLight(13);
			} else if (text.contains("30")) {
				tempDevice.setLight(12);
			} else if (text.contains("40")) {
				tempDevice.setLight(10);
			} else if (text.contains("50")) {
				tempDevice.setLight(8);
			} else if (text.contains("60")) {
				tempDevice.setLight(7);
			} else if (text.contains("70")) {
				tempDevice.setLight(5);
			} else if (text.contains("80")) {
				tempDevice.setLight(3);
			} else if (text.contains("90")) {
				tempDevice.setLight(1);
			} else {
				// Levels above 15 are left as they are; otherwise 4 is subtracted with a floor of
				// 1, so level 3 becomes -1 and is stored as 1, and level 0 becomes 1.
				int light = tempDevice.getLight();
				if (light <= 15) {
					if (light > 0) {
						light = light - 4;
					}
					if (light <= 0) {
						light = 1;
					}
					tempDevice.setLight(light);
				}
			}
			temp = tempDevice;
		} else if (text.contains("夜灯")) {
			LightCDevice tempDevice = (LightCDevice) device;
			tempDevice.setLight(1);
			powerList.clear();
			powerList.add(new Power(0, true));
			tempDevice.setPower(powerList);
			temp = tempDevice;

		}

		return temp;
	}

}
