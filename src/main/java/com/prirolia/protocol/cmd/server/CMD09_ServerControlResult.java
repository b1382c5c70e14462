/*
 * Server's control result to the phone, with the same Device payload and encoding as CMD07 but
 * under command byte 0x09.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.device.Device;

/**
 * 服务器返回控制指令给手机端<br>
 * 09
 */
public class CMD09_ServerControlResult extends CMD07_ServerRespondDeviceStatus {
	public static final byte Command = 0x09;

	public CMD09_ServerControlResult() {
		// Runs after CMD07's constructor has set 0x07, so 0x09 is the value kept.
		CMDByte = Command;
	}

	public CMD09_ServerControlResult(Device status) {
		CMDByte = Command;
		super.setStatus(status);
	}

	@Override
	public String toString() {
		return super.toString();
	}



}
