/*
 * Applies a voice command to a clothes-airer device by editing its hex status string. The two
 * characters at 10 and 11 are turned into a binary string, positions in it are set from keywords,
 * and the result is converted back into the same place. Characters 8 and 9 are then set to "01".
 * Positions 0 and 1 hold movement (01 rise, 10 drop, 00 stop), 3 holds disinfection, 5 and 6 hold
 * drying (11 heat drying, 01 air drying) and 7 holds lighting.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.util.Tool_TypeTranslated;

public class AirerUtil {

	public Device getDevice(String text, Device device) {
		TranDevice temp = (TranDevice) device;

		StringBuffer statusData = new StringBuffer(temp.getDevdata());
		// Data shorter than 20 characters is left untouched, and the device is returned as it
		// came.
		if (statusData.length() >= 20) { // 数据长度至少20个字符
			StringBuffer result = new StringBuffer(
					Tool_TypeTranslated.hexString2binaryString(temp.getDevdata().substring(10, 12)));
			if (text.contains("上升") || text.contains("Rise")) {
				result.replace(0, 2, "01");
			} else if (text.contains("下降") || text.contains("Drop")) {
				result.replace(0, 2, "10");
			} else if (text.contains("停") || text.contains("Pause")) {
				result.replace(0, 2, "00");
			} else if (text.contains("开") || text.contains("Open")) {// 开
				if (text.contains("消毒")) {
					result.replace(3, 4, "1");
				}
				if (text.contains("烘干")) {
					result.replace(5, 6, "1");
					result.replace(6, 7, "1");
				}
				if (text.contains("风干")) {
					result.replace(5, 6, "0");
					result.replace(6, 7, "1");
				}
				if (text.contains("照明") || text.contains("灯")) {
					result.replace(7, 8, "1");
				}
			} else if (text.contains("关") || text.contains("Close")) {// 关
				if (text.contains("消毒")) {
					result.replace(3, 4, "0");
				} else if (text.contains("烘干") || text.contains("风干")) {
					result.replace(5, 6, "0");
					result.replace(6, 7, "0");
				} else if (text.contains("照明") || text.contains("灯")) {
					result.replace(7, 8, "0");
				} else {
					// "关" with no feature word sets movement to "01" and clears disinfection,
					// drying and lighting together.
					result.replace(0, 2, "01");
					result.replace(3, 4, "0");
					result.replace(5, 6, "0");
					result.replace(6, 7, "0");
					result.replace(7, 8, "0");
				}
			} else if (text.contains("开") || text.contains("Open") || text.contains("关") || text.contains("Close")) {

			} else {
				// Without an on or off word, each feature named in the text is switched on, as
				// with "开".
				if (text.contains("消毒")) {
					result.replace(3, 4, "1");
				}
				if (text.contains("烘干")) {
					result.replace(5, 6, "1");
					result.replace(6, 7, "1");
				}
				if (text.contains("风干")) {
					result.replace(5, 6, "0");
					result.replace(6, 7, "1");
				}
				if (text.contains("照明") || text.contains("灯")) {
					result.replace(7, 8, "1");
				}
			}

			statusData.replace(8, 10, "01");
			statusData.replace(10, 12, Tool_TypeTranslated.binaryString2hexString(result.toString()));// 写回状态位
			temp.setDevdata(statusData.toString());
		}

		return temp;
	}
}
