package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

/** Body of CMD4E: a verification code and its token. */
public class CMD4E_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public String code;
	public String token;

	public CMD4E_Object(String code, String token) {
		this.code = code;
		this.token = token;
	}
}
