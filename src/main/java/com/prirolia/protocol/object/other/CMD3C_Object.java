/*
 * Command object that names one scene mode by its ID alongside the command code.
 */
package com.prirolia.protocol.object.other;

public class CMD3C_Object extends CommandObject {
	private static final long serialVersionUID = 1107632059877160882L;
	/**情景模式ID**/
	public String sceneid;
	public CMD3C_Object(byte CMDByte, String sceneid) {
		this.CMDByte = CMDByte&0xff;
		this.sceneid = sceneid;
	}
}
