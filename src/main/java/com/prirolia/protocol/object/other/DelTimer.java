package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/** Body of CMD22: the timer to delete. */
public class DelTimer extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public String schedid;

	public DelTimer(String schedid) {
		this.schedid = schedid;
	}
}
