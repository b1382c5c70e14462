/*
 * Routes a spoken command to the parser for a device's category and reports the outcome through a
 * callback. getDevice switches on the numeric device type and creates a new category parser for
 * that type. The parser applies the command text to the device, and getDevice returns its result.
 * Each case then passes either "Device" or "Errer" to the callback, so a caller can tell whether
 * the type had a parser.
 */
package com.prirolia.voice;

import com.prirolia.activities.voice.VoiceCallBackListener;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.voice.categoryControlCmd.AirUtil;
import com.prirolia.voice.categoryControlCmd.AirerUtil;
import com.prirolia.voice.categoryControlCmd.CUtil;
import com.prirolia.voice.categoryControlCmd.CWUtil;
import com.prirolia.voice.categoryControlCmd.CurtainPercentUtil;
import com.prirolia.voice.categoryControlCmd.CurtainUtil;
import com.prirolia.voice.categoryControlCmd.HeaterUtil;
import com.prirolia.voice.categoryControlCmd.ManyRoadUtil;
import com.prirolia.voice.categoryControlCmd.RGBCUtil;
import com.prirolia.voice.categoryControlCmd.RGBCWUtil;
import com.prirolia.voice.categoryControlCmd.RGBUtil;
import com.prirolia.voice.categoryControlCmd.SingleRoadUtil;
import com.prirolia.voice.categoryControlCmd.TimerPlugUtil;

public class ControlUtil {

	public Device getDevice(String text, Device device, VoiceCallBackListener callBack) {
		Device temp = device;
		switch (device.getType()) {
		case 1:
		case 2:
		case 3:
			// With a null power list neither road parser runs and the device comes back unchanged,
			// yet the callback still reports "Device".
			if (device.getPower() != null) {
				// One power entry means a single-road device; two or more entries go to the
				// multi-road parser.
				if (device.getPower().size() == 1) {
					temp = new SingleRoadUtil().getDevice(text, device);
				} else {
					temp = new ManyRoadUtil().getDevice(text, device);
				}
			}
			// The callback fires only after the parser returns, so an exception thrown inside a
			// parser skips it.
			callBack.CallBack("Device");
			break;
		case 4: // 调光
			temp = new CUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 5:
		case 10:
			temp = new AirUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 11: // 五路RGB+CW
			temp = new RGBCWUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 12: // 四路RGB+C
			temp = new RGBCUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 13:// 双色调光
			temp = new CWUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 15:// 三色
			temp = new RGBUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 16:// 窗帘
			temp = new CurtainUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		// Type 20 and any type without a case below leave temp as the incoming device and report
		// "Errer".
		case 20:
			callBack.CallBack("Errer");
			break;
		case 23:// 暖风机
			temp = new HeaterUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 28:// 晾衣架
			temp = new AirerUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 30: // 百分比窗帘
			temp = new CurtainPercentUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		case 35:// 智能插座
			temp = new TimerPlugUtil().getDevice(text, device);
			callBack.CallBack("Device");
			break;
		default:
			callBack.CallBack("Errer");
			break;
		}
		return temp;
	}
}
