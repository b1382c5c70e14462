/*
 * Server's modify-device result for a master or slave device, reusing CMD0F's flag-plus-Device
 * encoding under command byte 0x13.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.device.Device;

/**
 * 服务器返回修改主/从设备指令给手机端<br>
 * 13
 */
public class CMD13_ServerModifyDeviceResult extends CMD0F_ServerAddSlaveDeviceResult {
	public static final byte Command = 0x13;

	public CMD13_ServerModifyDeviceResult() {
		CMDByte = Command;
	}

	public CMD13_ServerModifyDeviceResult(boolean result, Device status) {
		// Overrides the 0x0F stored by the parent constructor.
		CMDByte = Command;
		super.setResult(result);
		super.setStatus(status);
	}

	@Override
	public String toString() {
		return super.toString();
 	}



}
