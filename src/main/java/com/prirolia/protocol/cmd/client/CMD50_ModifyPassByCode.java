/*
 * Carries command 0x50 with a token, a name, a code and a new password. getBytes wraps these four
 * in a CMD50_Object, whose JSON goes with the command byte to ByteUtils.packData, and fromBytes
 * parses the same shape back into this instance. Every debug log line and toString show the new
 * password as six asterisks, or as null when it is null, while the real value still goes into the
 * packed bytes.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD50_Object;

public class CMD50_ModifyPassByCode extends ClientCommand {
	// 命令字节
	public static final byte Command = 0x50;

	private String token;
	private String name;
	private String code;
	private String newpass;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNewpass() {
		return newpass;
	}

	public void setNewpass(String newpass) {
		this.newpass = newpass;
	}

	public CMD50_ModifyPassByCode() {
		this.CMDByte = Command;
	}

	public CMD50_ModifyPassByCode(String token, String name,
			String code,
			String newpass) {
		this.CMDByte = Command;
		this.token = token;
		this.name = name;
		this.code = code;
		this.newpass = newpass;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// This unmasked JSON is the one that is packed and sent; the masked copy built below is
		// used only for the log.
		String data = gson.toJson(new CMD50_Object(token, name, code, newpass));
		if (LogUtil.debug(0)) {
			// the new password is masked in the log
			String logData = gson.toJson(new CMD50_Object(token, name, code, newpass == null ? null : "******"));
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + logData, 0);
		}
		byte[] bytes = ByteUtils.packData(this.CMDByte, data);
		return bytes;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {

		if (null == bytes) {
			return null;
		}

		this.CMDByte = bytes[0];
		int jsonLength = bytes.length - 1;
		String json = new String(bytes, 1, jsonLength);
		Gson gson = ByteUtils.getGson();
		// Parsing comes before logging here, unlike in the other commands, because the masked log
		// line is built from the parsed fields rather than from the raw JSON text.
		CMD50_Object cmdObj = gson.fromJson(json, CMD50_Object.class);
		if (LogUtil.debug(0)) {
			// the new password is masked in the log
			String logData = gson.toJson(new CMD50_Object(cmdObj.token, cmdObj.name, cmdObj.code,
					cmdObj.newpass == null ? null : "******"));
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + logData, 0);
		}
		this.code = cmdObj.code;
		this.token = cmdObj.token;
		this.name = cmdObj.name;
		this.newpass = cmdObj.newpass;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("token:").append(token);
		sb.append(", name:").append(name);
		sb.append(", code:").append(code);
		sb.append(", newpass:").append(newpass == null ? null : "******");
		return sb.toString();
	}

}
