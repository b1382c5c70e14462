/*
 * An idle command with no payload: getBytes emits only the command byte, and fromBytes reads byte
 * 0 and returns this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.cmd.ClientCommand;

public class CMDFE_Idle extends ClientCommand {

	public final static byte Command = (byte) 0xFE;
	
	public CMDFE_Idle(){
		CMDByte=Command;
	}
	
	@Override
	public byte[] getBytes() {
		return new byte[] { CMDByte };
	}

	@Override
	public ClientCommand fromBytes(byte[] data) {
		if (data == null) {
			return null;
		}

		CMDByte = data[0];

		return this;
	}
	
	@Override
	public String toString() {
		return "";
	}
}
