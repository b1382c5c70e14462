package com.prirolia.protocol.object;

/**
 * Query part of CMD78/CMD79 (page of devices). No fields are read or written by the app.
 */
public class PageDevice extends ProtocolObject {
	private static final long serialVersionUID = 1L;
}
