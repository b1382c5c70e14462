/*
 * Server's modify-user result to the phone, reusing CMD03's result flag and UserInfo encoding
 * under command byte 0x15; these constructors leave vuser null.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.UserInfo;

/**
 * 服务器返回修改用户指令给手机端<br>
 * 15
 */
public class CMD15_ServerModifyUserResult extends CMD03_ServerLoginRespond {

	public static final byte Command = 0x15;

	public CMD15_ServerModifyUserResult() {

		CMDByte = Command;

	}

	public CMD15_ServerModifyUserResult(boolean result, UserInfo info) {
		CMDByte = Command;
		super.setResult(result);
		super.setInfo(info);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
