package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.object.device.NormalDevice;

/**
 * 删除普通设备: same payload and encoding as CMD26; only the command byte differs.
 */
public class CMD28_DelNormalDevice extends CMD26_AddNormalDevice {
	public static final byte Command = 0x28;

	public CMD28_DelNormalDevice() {
		super();
		CMDByte = Command;
	}

	public CMD28_DelNormalDevice(NormalDevice info) {
		super(info);
		CMDByte = Command;
	}
}
