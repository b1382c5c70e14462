/*
 * Carries command 0x4E with two strings, a code and a token. getBytes wraps them in a CMD4E_Object
 * and sends its JSON through ByteUtils.packData with the command byte. fromBytes expects a command
 * byte followed by that same JSON and copies both values back into this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD4E_Object;

public class CMD4E_SubmitServerResultCode extends ClientCommand {
	// 命令字节
	public static final byte Command = 0x4E;

	private String code;
	private String token;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public CMD4E_SubmitServerResultCode() {
		this.CMDByte = Command;
	}

	public CMD4E_SubmitServerResultCode(String code, String token) {
		this.CMDByte = Command;
		this.code = code;
		this.token = token;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		String data = gson.toJson(new CMD4E_Object(code, token));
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

		// Byte 0 overwrites the 0x4E set by the constructor, so the returned object reports
		// whatever byte the buffer held. The rest is the JSON text, so 40 bytes in gives 39 bytes
		// of JSON.
		this.CMDByte = bytes[0];
		int jsonLength = bytes.length - 1;
		String json = new String(bytes, 1, jsonLength);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ByteUtils.getGson();
		CMD4E_Object cmdObj = gson.fromJson(json, CMD4E_Object.class);
		this.code = cmdObj.code;
		this.token = cmdObj.token;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("code:").append(code);
		sb.append(", token:").append(token);
		return sb.toString();
	}

}
