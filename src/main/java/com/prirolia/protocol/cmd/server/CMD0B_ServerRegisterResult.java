/*
 * Server's registration result to the phone, using CMD03's result flag and UserInfo encoding under
 * byte 0x0B; vuser stays null with these constructors.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.UserInfo;

/**
 * 服务器返回注册指令给手机端<br>
 * 0B
 */
public class CMD0B_ServerRegisterResult extends CMD03_ServerLoginRespond {

	public static final byte Command = 0x0B;

	public CMD0B_ServerRegisterResult() {

		CMDByte = Command;

	}

	public CMD0B_ServerRegisterResult(boolean result, UserInfo info) {
		CMDByte = Command;
		super.setResult(result);
		super.setInfo(info);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
