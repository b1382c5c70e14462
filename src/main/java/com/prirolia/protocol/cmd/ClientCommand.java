/*
 * Narrows the base command's chaining setter to return ClientCommand, so client commands chain
 * without casts.
 */
package com.prirolia.protocol.cmd;

public class ClientCommand extends Command {

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		return this;
	}

	@Override
	public ClientCommand setVerAndSerNum(byte version, short serNum) {
		super.setVerAndSerNum(version, serNum);
		return this;
	}

}
