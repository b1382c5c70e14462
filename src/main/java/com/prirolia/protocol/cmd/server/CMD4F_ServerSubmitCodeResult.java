/*
 * Reuses CMD03_ServerLoginRespond for a verification-code result under command byte 0x4F. Only
 * CMDByte differs; result and info are set through inherited setters, and serialization is
 * inherited.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.UserInfo;

/** 服务器上报提交验证码结果 */
public class CMD4F_ServerSubmitCodeResult extends CMD03_ServerLoginRespond {

	/** Param: 0x4F */
	public static final byte Command = 0x4F;

	public CMD4F_ServerSubmitCodeResult() {
		CMDByte = Command;
	}

	public CMD4F_ServerSubmitCodeResult(boolean result, UserInfo info) {
		CMDByte = Command;
		this.setResult(result);
		this.setInfo(info);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
