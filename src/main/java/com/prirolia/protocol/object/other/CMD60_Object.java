package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/** Body of CMD60: start pairing on a device. */
public class CMD60_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public int mask;
	public String sn;

	public CMD60_Object(int mask, String sn) {
		this.mask = mask;
		this.sn = sn;
	}
}
