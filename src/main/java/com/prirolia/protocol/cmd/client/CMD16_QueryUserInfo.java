package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * <pre>
 * 获取用户信息
 * </pre>
 */
public class CMD16_QueryUserInfo extends ClientCommand {
	public static final byte Command = 0x16;

	public CMD16_QueryUserInfo() {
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
