/*
 * Reply body carrying the pairing mask and the device serial number, plus a flag for whether
 * pairing succeeded.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/** Body of CMD61: pairing status. */
public class CMD61_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public int mask;
	public String sn;
	public boolean success;

	public CMD61_Object(int mask, String sn, boolean success) {
		this.mask = mask;
		this.sn = sn;
		this.success = success;
	}
}
