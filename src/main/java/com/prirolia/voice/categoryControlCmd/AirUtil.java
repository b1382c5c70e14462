/*
 * Applies a voice command to an air-conditioner device by testing the text for keywords and
 * setting power, mode, fan speed and temperature. The checks form one if-else chain, so only the
 * first matching keyword takes effect and order sets priority. Power on or off comes first, then
 * the mode words, then fan and temperature words, then a bare temperature. Temperature is stored
 * as a step index, degrees minus 16, from 0 for 16 degrees to 16 for 32. Keyval records the kind
 * of change: 3 for a mode, 4 for fan speed, 2 or 1 for a temperature step. The device passed in is
 * cast, changed and returned.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;

public class AirUtil {

	public Device getDevice(String text, Device device) {
		// The cast throws ClassCastException if the device is not an AirDevice; ControlUtil sends
		// types 5 and 10 here.
		AirDevice temp = (AirDevice) device;
		// Because this test comes first, a phrase such as "开制冷" only switches power on and leaves
		// the mode as it was.
		if (text.contains("开") || text.contains("Open")) {// 开
			temp.setPower(true);
		} else if (text.contains("关") || text.contains("Close")) {// 关
			temp.setPower(false);
		} else if (text.contains("模式自动")) {// 自动
			// Mode codes set in this chain are 0 auto, 1 cooling, 4 heating, 2 dehumidify and 3
			// fan only, and each mode command also turns the unit on.
			temp.setMode(0);
			temp.setKeyval(3);
			temp.setPower(true);
		} else if (text.contains("制冷")) {// 制冷
			temp.setMode(1);
			temp.setKeyval(3);
			temp.setPower(true);
			// A target temperature is applied only when the phrase also contains "度"; the first
			// listed number found wins, so "制冷26度" gives index 10.
			if (text.contains("度")) {
				if (text.contains("16")) {// 一阶
					temp.setTemp(0);
				} else if (text.contains("17")) {// 二阶
					temp.setTemp(1);
				} else if (text.contains("18")) {
					temp.setTemp(2);
				} else if (text.contains("19")) {
					temp.setTemp(3);
				} else if (text.contains("20")) {
					temp.setTemp(4);
				} else if (text.contains("21")) {
					temp.setTemp(5);
				} else if (text.contains("22")) {
					temp.setTemp(6);
				} else if (text.contains("23")) {
					temp.setTemp(7);
				} else if (text.contains("24")) {
					temp.setTemp(8);
				} else if (text.contains("25")) {
					temp.setTemp(9);
				} else if (text.contains("26")) {
					temp.setTemp(10);
				} else if (text.contains("27")) {
					temp.setTemp(11);
				} else if (text.contains("28")) {
					temp.setTemp(12);
				} else if (text.contains("29")) {
					temp.setTemp(13);
				} else if (text.contains("30")) {
					temp.setTemp(14);
				} else if (text.contains("31")) {
					temp.setTemp(15);
				} else if (text.contains("32")) {
					temp.setTemp(16);
				}
			}
		} else if (text.contains("制热")) {// 制热
			temp.setMode(4);
			temp.setKeyval(3);
			temp.setPower(true);
			// Same degree-to-index table as cooling, so "制热30度" sets index 14.
			if (text.contains("度")) {
				if (text.contains("16")) {// 一阶
					temp.setTemp(0);
				} else if (text.contains("17")) {// 二阶
					temp.setTemp(1);
				} else if (text.contains("18")) {
					temp.setTemp(2);
				} else if (text.contains("19")) {
					temp.setTemp(3);
				} else if (text.contains("20")) {
					temp.setTemp(4);
				} else if (text.contains("21")) {
					temp.setTemp(5);
				} else if (text.contains("22")) {
					temp.setTemp(6);
				} else if (text.contains("23")) {
					temp.setTemp(7);
				} else if (text.contains("24")) {
					temp.setTemp(8);
				} else if (text.contains("25")) {
					temp.setTemp(9);
				} else if (text.contains("26")) {
					temp.setTemp(10);
				} else if (text.contains("27")) {
					temp.setTemp(11);
				} else if (text.contains("28")) {
					temp.setTemp(12);
				} else if (text.contains("29")) {
					temp.setTemp(13);
				} else if (text.contains("30")) {
					temp.setTemp(14);
				} else if (text.contains("31")) {
					temp.setTemp(15);
				} else if (text.contains("32")) {
					temp.setTemp(16);
				}
			}
		} else if (text.contains("除湿")) {// 除湿
			temp.setMode(2);
			temp.setKeyval(3);
			temp.setPower(true);
		} else if (text.contains("送风")) {// 送风
			temp.setMode(3);
			temp.setKeyval(3);
			temp.setPower(true);
		} else if (text.contains("高")) {// 高
			// A phrase with "高" but neither 温度 nor 风速 changes nothing. With 温度 the setpoint rises
			// two steps and is capped at 16, so index 15 becomes 17 and is stored as 16.
			if (text.contains("温度")) {
				int temp_value = temp.getTemp();
				temp_value += 2;
				if (temp_value > 16) {
					temp_value = 16;
				}
				temp.setTemp(temp_value);
				temp.setKeyval(2);
				temp.setPower(true);
			} else if (text.contains("风速")) {
				// Fan speed codes used here are 3 high, 2 medium, 1 low and 0 auto.
				temp.setSpeed(3);
				temp.setPower(true);
				temp.setKeyval(4);
			}
		} else if (text.contains("中")) {// 中
			temp.setSpeed(2);
			temp.setKeyval(4);
			temp.setPower(true);
		} else if (text.contains("低")) {// 低
			// Lowers the setpoint two steps with a floor of 0, so index 1 becomes -1 and is stored
			// as 0.
			if (text.contains("温度")) {
				int temp_value = temp.getTemp();
				temp_value -= 2;
				if (temp_value < 0) {
					temp_value = 0;
				}
				temp.setTemp(temp_value);
				temp.setKeyval(1);
				temp.setPower(true);
			} else if (text.contains("风速")) {
				temp.setSpeed(1);
				temp.setPower(true);
				temp.setKeyval(4);
			}
		} else if (text.contains("风速自动")) {// 自动风速
			temp.setSpeed(0);
			temp.setKeyval(4);
			temp.setPower(true);
		} else if (text.contains("度")) {// 一键温度
			temp.setPower(true);
			if (text.contains("16")) {// 一阶
				if (temp.getTemp() > 0) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(0);
			} else if (text.contains("17")) {// 二阶
				if (1 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(1);
				temp.setPower(true);
			} else if (text.contains("18")) {
				if (2 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(2);
				temp.setPower(true);
			} else if (text.contains("19")) {
				if (3 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(3);
				temp.setPower(true);
			} else if (text.contains("20")) {
				if (4 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(4);
				temp.setPower(true);
			} else if (text.contains("21")) {
				if (5 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(5);
				temp.setPower(true);
			} else if (text.contains("22")) {
				if (6 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(6);
				temp.setPower(true);
			} else if (text.contains("23")) {
				if (7 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(7);
				temp.setPower(true);
			} else if (text.contains("24")) {
				if (8 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(8);
				temp.setPower(true);
			} else if (text.contains("25")) {
				if (9 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(9);
				temp.setPower(true);
			} else if (text.contains("26")) {
				if (10 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(10);
				temp.setPower(true);
			} else if (text.contains("27")) {
				if (11 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(11);
				temp.setPower(true);
			} else if (text.contains("28")) {
				if (12 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(12);
				temp.setPower(true);
			} else if (text.contains("29")) {
				if (13 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(13);
				temp.setPower(true);
			} else if (text.contains("30")) {
				if (14 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(14);
				temp.setPower(true);
			} else if (text.contains("31")) {
				if (15 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(15);
				temp.setPower(true);
			} else if (text.contains("32")) {
				if (16 < temp.getTemp()) {
					temp.setKeyval(2);
				} else {
					temp.setKeyval(1);
				}
				temp.setTemp(16);
				temp.setPower(true);
			}
		} else if (text.contains("")) {

		}
		return temp;
	}
}
