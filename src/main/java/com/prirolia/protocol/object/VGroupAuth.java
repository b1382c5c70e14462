package com.prirolia.protocol.object;

/**
 * Rights of a virtual group (CMD74/CMD75). No fields are read or written by the app.
 */
public class VGroupAuth extends ProtocolObject {
	private static final long serialVersionUID = 1L;
}
