package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * LAN only: the gateway's acknowledgement (frame code 16) of the server address sent by
 * CMDConfig. It carries no data.
 */
public class CMD_ServerConfig extends ServerCommand {
	/** 0xFE is held as -2, the case that handles it in the LAN listener. */
	public final static byte Command = (byte) 0xFE;

	public CMD_ServerConfig() {
		CMDByte = Command;
	}

	@Override
	public String toString() {
		return "";
	}
}
