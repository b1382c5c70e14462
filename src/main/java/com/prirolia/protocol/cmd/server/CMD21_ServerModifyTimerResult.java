/*
 * Server result of modifying a timer or countdown, using CMD19's flag, TimerTask and Device
 * encoding under command byte 0x21.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;

/**
 * 21 服务器端修改计时倒计时操作结果<br>
 */
public class CMD21_ServerModifyTimerResult extends CMD19_ServerAddTimerResult {

	public static final byte Command = 0x21;

	public CMD21_ServerModifyTimerResult() {

		CMDByte = Command;

	}

	public CMD21_ServerModifyTimerResult(boolean result, TimerTask schedinfo,
			Device ctrlinfo) {
		// Runs after CMD19's constructor has stored 0x19, so 0x21 is what getBytes writes.
		CMDByte = Command;
		super.setResult(result);
		super.setCtrlinfo(ctrlinfo);
		super.setSchedinfo(schedinfo);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
