/*
 * Server's delete-device result to the phone, reusing CMD0F's flag-plus-Device encoding under
 * command byte 0x11.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.device.Device;

/**
 * 服务器返回删除设备指令给手机端<br>
 * 11
 */
public class CMD11_ServerDelDeviceResult extends CMD0F_ServerAddSlaveDeviceResult {
	public static final byte Command = 0x11;

	public CMD11_ServerDelDeviceResult() {
		CMDByte = Command;
	}

	public CMD11_ServerDelDeviceResult(boolean result, Device status) {
		// This is set after the parent constructor has stored 0x0F, so 0x11 is the value kept.
		CMDByte = Command;
		super.setResult(result);
		super.setStatus(status);
	}

	@Override
	public String toString() {
		return super.toString();
 	}



}
