/*
 * Keeps four of the values that BridgeService.WifiInterface.callBackWifiScanResult reports for one
 * network: ssid, security, channel and dbm0. The mac, dbm1, mode and bEnd values are not stored.
 */
package com.prirolia.bean;

//摄像头搜到的一个WiFi：security为1时用WEP
public class WifiScanBean {
	String ssid;
	int security;
	int channel;
	int dbm0;

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public int getSecurity() {
		return security;
	}

	public void setSecurity(int security) {
		this.security = security;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getDbm0() {
		return dbm0;
	}

	public void setDbm0(int dbm0) {
		this.dbm0 = dbm0;
	}
}
