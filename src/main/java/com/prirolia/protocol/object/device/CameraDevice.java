/*
 * Describes a camera: a serial and password, Wi-Fi credentials, a static network setup and two
 * video settings. The constructor marks the device as TYPE_CAMERA, 255, after the implicit super()
 * call. Every field is then filled through plain setters that store values unchecked, and toString
 * extends the parent's text while hiding the three secret fields.
 */
package com.prirolia.protocol.object.device;

public class CameraDevice extends Device {

	private static final long serialVersionUID = 1L;

	private String sn;
	private String pwd;
	private String wifi_ssid;
	private String wifi_psk;
	private String wifi_pwd;
	/**
	 * The four net_ fields are kept as free text; no address format is checked.
	 */
	private String net_ip;
	private String net_mask;
	private String net_getway;
	private String net_dns;
	/**
	 * fps and quality start at 0 and accept any int.
	 */
	private int fps;
	private int quality;

	/**
	 * The type replaces whatever type the Device constructor set.
	 */
	public CameraDevice() {
		setType(DeviceTypeConst.TYPE_CAMERA);
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getWifi_ssid() {
		return wifi_ssid;
	}

	public void setWifi_ssid(String wifi_ssid) {
		this.wifi_ssid = wifi_ssid;
	}

	public String getWifi_psk() {
		return wifi_psk;
	}

	public void setWifi_psk(String wifi_psk) {
		this.wifi_psk = wifi_psk;
	}

	public String getWifi_pwd() {
		return wifi_pwd;
	}

	public void setWifi_pwd(String wifi_pwd) {
		this.wifi_pwd = wifi_pwd;
	}

	public String getNet_ip() {
		return net_ip;
	}

	public void setNet_ip(String net_ip) {
		this.net_ip = net_ip;
	}

	public String getNet_mask() {
		return net_mask;
	}

	public void setNet_mask(String net_mask) {
		this.net_mask = net_mask;
	}

	public String getNet_getway() {
		return net_getway;
	}

	public void setNet_getway(String net_getway) {
		this.net_getway = net_getway;
	}

	public String getNet_dns() {
		return net_dns;
	}

	public void setNet_dns(String net_dns) {
		this.net_dns = net_dns;
	}

	public int getFps() {
		return fps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public int getQuality() {
		return quality;
	}

	public void setQuality(int quality) {
		this.quality = quality;
	}

	/**
	 * Each field is appended as stored, except pwd, wifi_psk and wifi_pwd, which are masked. Unset fields print
	 * as "null".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// The parent's text comes first inside the opening parenthesis, so the camera fields
		// follow whatever Device prints.
		sb.append("(").append(super.toString());

		sb.append(", sn:").append(sn);
		// The mask hides length as well as content: pwd "abc" and pwd "a-long-secret" both print
		// as "pwd:***", while an unset pwd prints "pwd:null".
		sb.append(", pwd:").append(pwd == null ? null : "***");
		sb.append(", wifi_ssid:").append(wifi_ssid);
		sb.append(", wifi_pak:").append(wifi_psk == null ? null : "***");
		sb.append(", wifi_pwd:").append(wifi_pwd == null ? null : "***");
		sb.append(", net_ip:").append(net_ip);
		sb.append(", net_mask:").append(net_mask);
		sb.append(", net_getway:").append(net_getway);
		sb.append(", net_dns:").append(net_dns);
		sb.append(", fps:").append(fps);
		sb.append(", quality:").append(quality);

		sb.append(")");

		return sb.toString();
	}
}
