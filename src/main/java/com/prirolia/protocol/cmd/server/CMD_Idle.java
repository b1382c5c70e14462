package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * Heartbeat from the server: an empty packet or 18 zero bytes (PacketDecoder delivers both as an
 * empty array). It has no command byte of its own, so CMDByte stays 0 and no receiver handles it.
 */
public class CMD_Idle extends ServerCommand {

	public CMD_Idle() {
	}

	@Override
	public String toString() {
		return "";
	}
}
