/*
 * Server reply to a phone client's login: a result flag (true means the login is valid), a
 * UserInfo and a VUserInfo. getBytes wraps the three in a UserInfoOperationResult, serializes it
 * with ByteUtils' Gson and packs it behind CMDByte. fromBytes parses the same wrapper type and
 * copies all three fields back. The registration and user-edit subclasses reuse both methods,
 * which works because the methods read the instance field CMDByte rather than the static Command.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.VUserInfo;
import com.prirolia.protocol.object.other.UserInfoOperationResult;

/**
 * 服务器端响应手机软件登陆的协议<br>
 * 03
 */
public class CMD03_ServerLoginRespond extends ServerCommand {
	public static final byte Command = 0x03;

	private boolean result;//true：登陆合法，false:登陆非法
	private UserInfo info;
	private VUserInfo vuser;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public UserInfo getInfo() {
		return info;
	}
	public void setInfo(UserInfo info) {
		this.info = info;
	}
	public VUserInfo getVuser() {
		return vuser;
	}
	public void setVuser(VUserInfo vuser) {
		this.vuser = vuser;
	}
	public CMD03_ServerLoginRespond() {
		CMDByte = Command;
	}
	/**
	 * Leaves vuser at null; use the three-argument form when a VUserInfo must go out.
	 */
	public CMD03_ServerLoginRespond(boolean result,UserInfo info) {
		CMDByte = Command;
		this.result=result;
		this.info = info;
	}
	public CMD03_ServerLoginRespond(boolean result, UserInfo info,VUserInfo vuser) {
		CMDByte = Command;
		this.result=result;
		this.info = info;
		this.vuser = vuser;
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		UserInfoOperationResult userInfoOperationResult = new UserInfoOperationResult(result, info, vuser);
		String string = gson.toJson(userInfoOperationResult);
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
		// Byte 0 becomes CMDByte as-is, so a subclass instance parsing bytes takes on the incoming
		// command byte; the rest is decoded with the platform default charset.
		CMDByte = bytes[0];
		String string = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + string, 0);
		}
		Gson gson = ByteUtils.getGson();
		UserInfoOperationResult newinfo = gson.fromJson(string,UserInfoOperationResult.class);
		this.info = newinfo.info;
		this.result = newinfo.result;
		this.vuser = newinfo.vuser;

		return this;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(result);
		builder.append(", info:").append(info);
		builder.append(", vuser:").append(vuser);
		return builder.toString();

	}


}
