/*
 * Command object carrying only its command code, masked to the unsigned range 0 to 255.
 */
package com.prirolia.protocol.object.other;

public class CMD04_Object extends CommandObject {
	private static final long serialVersionUID = 4330290345655471755L;
	public CMD04_Object(byte CMDByte) {
		this.CMDByte = CMDByte&0xff;
	}
}
