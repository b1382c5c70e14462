/*
 * Basic operation result holding a single success flag; the timer and user operation results
 * extend it and set the flag directly.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

public class ServerResult extends ProtocolObject{
	private static final long serialVersionUID = 2124624475424898871L;
	/**true:成功，false:失败**/
	public boolean result;
	public ServerResult() {}
	public ServerResult(boolean result) {
		this.result = result;
	}
	@Override
	public String toString() {
		return "result:"+result;
	}
}
