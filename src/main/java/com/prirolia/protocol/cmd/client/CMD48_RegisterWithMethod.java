/*
 * Carries command 0x48 with six strings describing a registration request: locale, user, email,
 * phone, method and provider. getBytes packs them into a Query object, whose JSON body goes with
 * the command byte to ByteUtils.packData. fromBytes parses that JSON into a Query and reads every
 * field back through its getters. CMD4C_CheckEmailOrPhone extends this class, so the same body
 * layout is also sent under its command byte.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Query;

public class CMD48_RegisterWithMethod extends ClientCommand {
	// 命令字节
	public static final byte Command = 0x48;

	private String locale;
	private String user;
	private String email;
	private String phone;
	private String method;
	private String provider;

	public String getLocale() {
		return locale;
	}

	public void setLocale(String locale) {
		this.locale = locale;
	}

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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public CMD48_RegisterWithMethod() {
		this.CMDByte = Command;
	}

	public CMD48_RegisterWithMethod(String locale, String user, String email, String phone, String method,
			String provider) {
		this.CMDByte = Command;
		this.locale = locale;
		this.user = user;
		this.email = email;
		this.phone = phone;
		this.method = method;
		this.provider = provider;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// The Query constructor receives the fields in the order locale, user, email, phone,
		// method, provider. Changing this order without changing Query would put values under the
		// wrong JSON keys, and since all six are strings nothing would flag it.
		String data = gson.toJson(new Query(locale, user, email, phone, method, provider));
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + data, 0);
		}
		// this.CMDByte is read here rather than the Command constant, so a subclass that sets its
		// own byte reuses this method unchanged.
		byte[] bytes = ByteUtils.packData(this.CMDByte, data);
		return bytes;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {

		if (null == bytes) {
			return null;
		}

		// The first byte becomes the command byte, and the remaining bytes.length - 1 bytes are
		// the JSON body.
		this.CMDByte = bytes[0];
		int jsonLength = bytes.length - 1;
		String json = new String(bytes, 1, jsonLength);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ByteUtils.getGson();
		Query cmdObj = gson.fromJson(json, Query.class);
		this.user = cmdObj.getUser();
		this.email = cmdObj.getEmail();
		this.locale = cmdObj.getLocale();
		this.method = cmdObj.getMethod();
		this.phone = cmdObj.getPhone();
		this.provider = cmdObj.getProvider();

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("user:").append(user);
		sb.append(", email:").append(email);
		sb.append(", locale:").append(locale);
		sb.append(", phone:").append(phone);
		sb.append(", method:").append(method);
		sb.append(", provider:").append(provider);
		return sb.toString();
	}

}
