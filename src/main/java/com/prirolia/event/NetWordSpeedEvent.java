package com.prirolia.event;

/**
 * The current network speed as display text.
 */
public class NetWordSpeedEvent {

	private String str_msg;

	public NetWordSpeedEvent(String str_msg) {
		this.str_msg = str_msg;
	}

	public String getStr_msg() {
		return str_msg;
	}
}
