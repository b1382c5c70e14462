package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/** Body that carries only a command byte (as an unsigned int). */
public class CommandObject extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public int CMDByte;
}
