package com.prirolia.event;

/**
 * Posted when voice recording starts ("open") or ends ("close").
 */
public class VoiceEvent {

	private String msg;

	public VoiceEvent(String msg) {
		this.msg = msg;
	}

	public String getMsg() {
		return msg;
	}
}
