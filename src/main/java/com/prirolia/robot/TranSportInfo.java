package com.prirolia.robot;

/**
 * What the phone hands the robot box on its hotspot (the home Wi-Fi and the account), and the
 * box's serial number from its answer.
 */
public class TranSportInfo {
	private String SSID = "";
	private String password = "";
	private int encryptType = -1;
	private String phoneNumber = "";
	private String userId = "";
	private String boxSn;

	public String getSSID() {
		return SSID;
	}

	public void setSSID(String SSID) {
		this.SSID = SSID;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * As in config_ap.util.WifiSecurity: -1 unknown, 0 open, 1 WEP, 2 WPA, 3 enterprise.
	 */
	public int getEncryptType() {
		return encryptType;
	}

	public void setEncryptType(int encryptType) {
		this.encryptType = encryptType;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getBoxSn() {
		return boxSn;
	}

	public void setBoxSn(String boxSn) {
		this.boxSn = boxSn;
	}
}
