package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/** Body of a plain result reply (CMD47). */
public class CMD45_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public boolean result;

	public CMD45_Object(boolean result) {
		this.result = result;
	}
}
