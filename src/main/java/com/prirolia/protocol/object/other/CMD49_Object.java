package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;
import com.prirolia.protocol.object.device.Query;

/** Body of CMD49/CMD4D: the server's token for the query sent. */
public class CMD49_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	public String token;
	public Query query;

	public CMD49_Object(String token, Query query) {
		this.token = token;
		this.query = query;
	}
}
