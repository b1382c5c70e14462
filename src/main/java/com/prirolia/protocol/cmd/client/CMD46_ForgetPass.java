/*
 * Carries command 0x46 with three strings: a user, an email and a locale. Neither direction
 * serializes this class directly. getBytes copies the fields into a CMD46_Object and turns that
 * into JSON for ByteUtils.packData, and fromBytes parses the same shape back and copies its fields
 * into this instance. Both methods must therefore agree on the same three values.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD46_Object;

public class CMD46_ForgetPass extends ClientCommand {
	// 命令字节
	public static final byte Command = 0x46;

	private String user;
	private String email;

	private String locale;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

	public CMD46_ForgetPass() {
		this.CMDByte = Command;
	}

	public CMD46_ForgetPass(String user, String email, String locale) {
		this.CMDByte = Command;
		this.user = user;
		this.email = email;
		this.locale = locale;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		String data = gson.toJson(new CMD46_Object(user, email, locale));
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

		// Byte 0 overwrites the 0x46 set by the constructor, and the remaining bytes.length - 1
		// bytes are the JSON text, so a 30-byte buffer carries 29 bytes of JSON.
		this.CMDByte = bytes[0];
		int jsonLength = bytes.length - 1;
		String json = new String(bytes, 1, jsonLength);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ByteUtils.getGson();
		CMD46_Object cmdObj = gson.fromJson(json, CMD46_Object.class);
		this.user = cmdObj.user;
		this.email = cmdObj.email;
		this.locale = cmdObj.locale;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("user:").append(user);
		sb.append(", email:").append(email);
		sb.append(", locale:").append(locale);
		return sb.toString();
	}

}
