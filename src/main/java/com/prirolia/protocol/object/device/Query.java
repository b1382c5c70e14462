/*
 * Holds one registration or check request: locale, user name, e-mail, phone, delivery method and
 * provider. The constructor sets all of them, and with no setters they stay fixed after
 * construction and are read through the getters.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.ProtocolObject;

/**
 * Body of CMD48/CMD4C (register or check by phone/e-mail), echoed in CMD49/CMD4D.
 */
public class Query extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	private String locale;
	private String user;
	private String email;
	private String phone;
	/** "sms" or "email". */
	private String method;
	private String provider;

	/**
	 * Each argument is stored as is and none is checked, so any may be null, which toString then
	 * prints as "null".
	 */
	public Query(String locale, String user, String email, String phone, String method, String provider) {
		this.locale = locale;
		this.user = user;
		this.email = email;
		this.phone = phone;
		this.method = method;
		this.provider = provider;
	}

	public String getLocale() {
		return locale;
	}

	public String getUser() {
		return user;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getMethod() {
		return method;
	}

	public String getProvider() {
		return provider;
	}

	@Override
	public String toString() {
		// Lists every field in declaration order, one "name:value" pair each.
		return "(locale:" + locale + ", user:" + user + ", email:" + email + ", phone:" + phone + ", method:" + method
				+ ", provider:" + provider + ")";
	}
}
