/*
 * One lock user for display: its hex ID, name and type, plus its DeviceSNID record, whose key also
 * encodes a type and an id.
 */
package com.prirolia.bean;

//门锁用户：类型为PW、FP、IC、RM或DN
public class LockAdmin {
	//十六进制编号
	String ID;
	String name;
	String type;
	DeviceSNID deviceSNID;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public DeviceSNID getDeviceSNID() {
		return deviceSNID;
	}

	public void setDeviceSNID(DeviceSNID deviceSNID) {
		this.deviceSNID = deviceSNID;
	}
}
