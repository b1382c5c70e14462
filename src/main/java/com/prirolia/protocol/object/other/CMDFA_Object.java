/*
 * Body of one notification: its id, user id, device id, urgency level, message text and time. All
 * are public and set once by the constructor.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/** Body of CMDFA: one notification. */
public class CMDFA_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public String ntfid;
	public String uid;
	public String devid;
	public String emglevel;
	public String message;
	/**
	 * Level and time are plain strings; nothing here parses or checks them.
	 */
	public String ntftime;

	public CMDFA_Object(String ntfid, String uid, String devid, String emglevel, String message, String ntftime) {
		this.ntfid = ntfid;
		this.uid = uid;
		this.devid = devid;
		this.emglevel = emglevel;
		this.message = message;
		this.ntftime = ntftime;
	}
}
