/*
 * Request body for changing user details, with a flag that says whether the password changes too
 * and the current password to go with it.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.UserInfo;

/** Body of CMD14: change user info, optionally the password. */
public class CMD14_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public boolean changepass;
	/**
	 * Stored as given even when changepass is false.
	 */
	public String oldpass;
	public UserInfo info;

	public CMD14_Object(boolean changepass, String oldpass, UserInfo info) {
		this.changepass = changepass;
		this.oldpass = oldpass;
		this.info = info;
	}
}
