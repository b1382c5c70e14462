package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

/**
 * LAN only: tells the gateway the server address (frame code 15, built by LanSocket). It never
 * goes to the cloud.
 */
public class CMDConfig extends ClientCommand {
	/** Not a cloud command byte; LanSocket sends every command that is not 0x08, 0x60 or 0xFE as this. */
	public final static byte Command = (byte) 0xF0;
	private String host;
	private int port;

	public CMDConfig(String host, int port) {
		CMDByte = Command;
		this.host = host;
		this.port = port;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	@Override
	public String toString() {
		return "host:" + host + ", port:" + port;
	}
}
