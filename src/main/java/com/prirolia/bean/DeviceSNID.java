package com.prirolia.bean;

/**
 * A lock user id stored on a device's additional info (key "ID..."), with its name. The key
 * splits on "_" into parts, part 2 being the type and part 3 the id.
 */
public class DeviceSNID {
	//设备id加键名
	String id;
	String snId;
	String name;
	String device_id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSnId() {
		return snId;
	}

	public void setSnId(String snId) {
		this.snId = snId;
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
