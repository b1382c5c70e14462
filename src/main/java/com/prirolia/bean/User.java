/*
 * Saved-account record: UserAdapter shows username and passes userId to its delete callback, while
 * password and remember are plain fields set as given.
 */
package com.prirolia.bean;

//登录过的账号
public class User {
	String userId;
	String username;
	String password;
	//是否记住密码
	boolean remember;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isRemember() {
		return remember;
	}

	public void setRemember(boolean remember) {
		this.remember = remember;
	}
}
