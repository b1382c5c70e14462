package com.prirolia.protocol.error;

/**
 * Texts of the protocol error codes carried by ProtocolException.
 */
public final class ErrorMessages {

	public static String getMessage(int code) {
		switch (code) {
		case -1:
			return "Illegal packet";
		case -2:
			return "Unknown command";
		default:
			return "Protocol error " + code;
		}
	}
}
