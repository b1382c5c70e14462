/*
 * Pairs a key name with the code text sent for it and a version number, as plain fields with no
 * checks.
 */
package com.prirolia.bean;

//上传到万能遥控的一个按键码
public class OmnipotentKeyDean {
	int version;
	//按键名
	String key;
	String keyCode;

	public void setVersion(int version) {
		this.version = version;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKeyCode() {
		return keyCode;
	}

	public void setKeyCode(String keyCode) {
		this.keyCode = keyCode;
	}
}
