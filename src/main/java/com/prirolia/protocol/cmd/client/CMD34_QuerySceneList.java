package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * <pre>
 * 查询场景模式列表
 * </pre>
 */
public class CMD34_QuerySceneList extends ClientCommand {
	public static final byte Command = 0x34;

	public CMD34_QuerySceneList() {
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
