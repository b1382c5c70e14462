/*
 * Carries command 0x4A with a code, a UserInfo and a token. getBytes serializes a fresh instance
 * of this same class built from the three fields. fromBytes parses the JSON back into another
 * instance of this class and copies its three fields over, so the body's shape is whatever Gson
 * writes for this class.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;

public class CMD4A_RegisterWithCode extends ClientCommand {
	// 命令字节
	public static final byte Command = 0x4A;

	private String code;
	private UserInfo info;
	private String token;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public CMD4A_RegisterWithCode() {
		this.CMDByte = Command;
	}

	public CMD4A_RegisterWithCode(String code, UserInfo info, String token) {
		this.CMDByte = Command;
		this.code = code;
		this.info = info;
		this.token = token;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		String data = gson.toJson(new CMD4A_RegisterWithCode(code, info, token));
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + data, 0);
		}
		byte[] bytes = ByteUtils.packData(this.CMDByte, data);
		return bytes;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {

		if (null == bytes) {
			return null;
		}

		// Byte 0 replaces the command byte, and the bytes after it are decoded as JSON text.
		this.CMDByte = bytes[0];
		int jsonLength = bytes.length - 1;
		String json = new String(bytes, 1, jsonLength);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ByteUtils.getGson();
		// Gson creates a temporary instance, and only code, info and token are copied from it, so
		// this object keeps the command byte just read from byte 0.
		CMD4A_RegisterWithCode cmdObj = gson.fromJson(json, CMD4A_RegisterWithCode.class);
		this.code = cmdObj.code;
		this.info = cmdObj.info;
		this.token = cmdObj.token;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("code:").append(code);
		sb.append(", info:").append(info);
		sb.append(", token:").append(token);
		return sb.toString();
	}

}
