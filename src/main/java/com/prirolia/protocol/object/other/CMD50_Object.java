/*
 * Request parameters for setting a new password: user name, verification code, new password and a
 * server-issued token.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

public class CMD50_Object extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	/**验证码**/
	public String code;
	/**服务器返回的token**/
	public String token;
	/**用户名**/
	public String name;
	/**新密码**/
	public String newpass;
	/**
	 * Argument order is token, name, code, newpass, which differs from the field order.
	 */
	public CMD50_Object(String token, String name, String code, String newpass) {
		this.code = code;
		this.token = token;
		this.name = name;
		this.newpass = newpass;
	}
}
