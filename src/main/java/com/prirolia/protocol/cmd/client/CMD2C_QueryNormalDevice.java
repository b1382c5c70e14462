package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * <pre>
 * 查询普通设备
 * </pre>
 */
public class CMD2C_QueryNormalDevice extends ClientCommand {
	public static final byte Command = 0x2C;

	public CMD2C_QueryNormalDevice() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		// There is no payload, so the packet is just the command byte and packData is not used.
		return new byte[] { CMDByte };
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		return this;
	}

	@Override
	public String toString() {
		return "";
	}

}
