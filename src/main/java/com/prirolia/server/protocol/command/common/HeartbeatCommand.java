package com.prirolia.server.protocol.command.common;

import com.prirolia.server.protocol.command.DeviceCommand;

/**
 * Keep-alive, the same frame code as the app's LAN idle frame; no payload.
 */
public class HeartbeatCommand extends DeviceCommand {
	public static final int CODE = 255;

	@Override
	public int getCode() {
		return CODE;
	}

	@Override
	public byte[] getData() {
		return new byte[0];
	}

	@Override
	public String toString() {
		return "heartbeat";
	}
}
