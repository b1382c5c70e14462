/*
 * Reuses the token-and-Query layout of CMD49_ServerRegisterWithMethodResult for an email-or-phone
 * check. The constructors only switch CMDByte to 0x4D, which the inherited getBytes then writes
 * into the frame.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.device.Query;

/** 服务器上报验证邮箱或手机结果 */
public class CMD4D_ServerCheckEmaiOrPhone extends
		CMD49_ServerRegisterWithMethodResult {

	/** Param: 0x4D */
	public static final byte Command = 0x4D;

	public CMD4D_ServerCheckEmaiOrPhone() {
		CMDByte = Command;
	}

	public CMD4D_ServerCheckEmaiOrPhone(String token, Query query) {
		CMDByte = Command;
		this.setToken(token);
		this.setQuery(query);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
