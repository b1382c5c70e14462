/*
 * Request body for a forgotten password: user name, e-mail address and locale, all public and set
 * once by the constructor.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/** Body of CMD46: forgotten password by e-mail. */
public class CMD46_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public String user;
	public String email;
	public String locale;

	public CMD46_Object(String user, String email, String locale) {
		this.user = user;
		this.email = email;
		this.locale = locale;
	}
}
