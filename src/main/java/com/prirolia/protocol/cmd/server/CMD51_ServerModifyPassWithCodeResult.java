/*
 * Reuses CMD03_ServerLoginRespond for a password-change report under command byte 0x51. Only
 * CMDByte differs; result and info go through inherited setters, and getBytes and fromBytes are
 * inherited.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.UserInfo;

/** 服务器上报修改用户密码成功 */
public class CMD51_ServerModifyPassWithCodeResult extends
		CMD03_ServerLoginRespond {

	/** Param: 0x51 */
	public static final byte Command = 0x51;

	public CMD51_ServerModifyPassWithCodeResult() {
		CMDByte = Command;
	}

	public CMD51_ServerModifyPassWithCodeResult(boolean result, UserInfo info) {
		CMDByte = Command;
		this.setResult(result);
		this.setInfo(info);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
