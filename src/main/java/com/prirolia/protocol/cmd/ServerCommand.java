/*
 * Server-side counterpart of ClientCommand, with setVerAndSerNum returning ServerCommand for
 * chaining.
 */
package com.prirolia.protocol.cmd;

public class ServerCommand extends Command {

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		return this;
	}

	@Override
	public ServerCommand setVerAndSerNum(byte version, short serNum) {
		super.setVerAndSerNum(version, serNum);
		return this;
	}


}
