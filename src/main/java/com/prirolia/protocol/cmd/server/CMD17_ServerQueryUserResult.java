/*
 * Server reply to a user query, carrying one UserInfo as plain JSON behind the command byte, with
 * no result flag. fromBytes parses it back into userInfo and returns this object.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;

/**
 * 服务器返回查询用户指令给手机端<br>
 * 17
 */
public class CMD17_ServerQueryUserResult extends ServerCommand {
	public static final byte Command = 0x17;

	private UserInfo userInfo;

	public CMD17_ServerQueryUserResult() {
		CMDByte = Command;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public CMD17_ServerQueryUserResult(UserInfo userInfo) {
		CMDByte = Command;
		this.userInfo = userInfo;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// A null userInfo is written as the JSON literal null.
		String string = gson.toJson(userInfo);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + string, 0);
		}
		return ByteUtils.packData(CMDByte, string);
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null){
			return null;
		}
		// Byte 0 is taken as the command byte without checking it against Command; the array must
		// hold at least one byte.
		CMDByte = bytes[0];
		String string = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + string, 0);
		}
		Gson gson = ByteUtils.getGson();
		userInfo = gson.fromJson(string, UserInfo.class);
		return this;
	}

	@Override
	public String toString() {
		return "userInfo"+userInfo;
	}


}
