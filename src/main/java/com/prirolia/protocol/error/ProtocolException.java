/*
 * Checked exception carrying a protocol error code and text in public fields; Exception's own
 * message is not set.
 */
package com.prirolia.protocol.error;

public final class ProtocolException extends Exception {
	private static final long serialVersionUID = -5545211660597600070L;
	public int code;
	public String message;

	public ProtocolException(int code, String msg) {
		this.code = code;
		this.message = msg;
	}

	@Override
	public final String toString() {
		StringBuilder builder = new StringBuilder();
		// Labels run straight into values: code -1 gives "code-1, msg" followed by the text.
		builder.append("code").append(this.code);
		builder.append(", msg").append(this.message);
		return builder.toString();
	}
}
