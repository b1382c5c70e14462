/*
 * Plain holder for an account's name, password, contact fields, offset and env, filled by the full
 * constructor or by setters.
 */
package com.prirolia.protocol.object;

/**
 * An account: body of CMD02 (login), CMD0A (register), CMD03/CMD15 replies.
 */
public class UserInfo extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	/** Given by the server. */
	private String userid;
	/** Account name: phone or name + factory id. */
	private String name;
	private String pass;
	private String phone;
	private String email;
	private int offset;
	private AppEnv env;

	public UserInfo() {
	}

	/**
	 * The parameter order is name, pass, userid, which differs from the field order, so the server
	 * id goes third.
	 */
	public UserInfo(String name, String pass, String userid, String phone, String email, int offset, AppEnv env) {
		this.name = name;
		this.pass = pass;
		this.userid = userid;
		this.phone = phone;
		this.email = email;
		this.offset = offset;
		this.env = env;
	}

	/**
	 * userid and env have getters only; in this class only the constructor sets them.
	 */
	public String getUserid() {
		return userid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPass() {
		return pass;
	}

	public void setPass(String pass) {
		this.pass = pass;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public AppEnv getEnv() {
		return env;
	}

	@Override
	public String toString() {
		// pass is left out of the text, so logging a UserInfo does not print the password.
		return "userid:" + userid + ", name:" + name + ", phone:" + phone + ", email:" + email + ", offset:" + offset
				+ ", env:{" + env + "}";
	}
}
