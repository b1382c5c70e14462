package com.prirolia.protocol.object;

/**
 * Body of the server's error command (CMDFF): an error code and its text.
 */
public class ProtocolException extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	private int code;
	private String info;

	public ProtocolException(int code, String info) {
		this.code = code;
		this.info = info;
	}

	public int getCode() {
		return code;
	}

	public String getInfo() {
		return info;
	}
}
