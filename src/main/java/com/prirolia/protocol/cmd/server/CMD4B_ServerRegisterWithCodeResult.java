/*
 * Reuses CMD03_ServerLoginRespond for a registration-success report under command byte 0x4B. Only
 * CMDByte differs; result and info go through inherited setters, and serialization comes from the
 * parent.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.UserInfo;

/** 服务器上报提交注册用户成功 */
public class CMD4B_ServerRegisterWithCodeResult extends
		CMD03_ServerLoginRespond {

	/** Param: 0x4B */
	public static final byte Command = 0x4B;

	public CMD4B_ServerRegisterWithCodeResult() {
		CMDByte = Command;
	}

	public CMD4B_ServerRegisterWithCodeResult(boolean result, UserInfo info) {
		CMDByte = Command;
		this.setResult(result);
		this.setInfo(info);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
