package com.prirolia.bean;

/**
 * A serial stored on a device's additional info (key "SN..."), with its user-given name.
 */
public class DeviceSN {
	//设备id加键名
	String id;
	String sn;
	String name;
	String device_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevice_id() {
		return device_id;
	}

	public void setDevice_id(String device_id) {
		this.device_id = device_id;
	}
}
