/*
 * Defines command 0x4C, which sends the same Query-shaped JSON body as CMD48_RegisterWithMethod
 * under its own command byte. Its five-argument constructor never sets provider, so that value
 * stays null.
 */
package com.prirolia.protocol.cmd.client;

public class CMD4C_CheckEmailOrPhone extends CMD48_RegisterWithMethod {
	// 命令字节
	public static final byte Command = 0x4C;

	public CMD4C_CheckEmailOrPhone() {
		super();
		this.CMDByte = Command;
	}

	public CMD4C_CheckEmailOrPhone(String locale,
			String user,
			String email,
			String phone,
			String method) {
		super();
		this.CMDByte = Command;
		this.setLocale(locale);
		this.setUser(user);
		this.setEmail(email);
		this.setPhone(phone);
		this.setMethod(method);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
