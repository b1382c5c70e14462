/*
 * Adds a free-text devdata payload to Device and stamps TYPE_SINGLEDEVICE, 254, which subclasses
 * overwrite in their own constructors. toString nests the parent's text and appends devdata,
 * printing "null" when unset.
 */
package com.prirolia.protocol.object.device;

public class TranDevice extends Device {
	private static final long serialVersionUID = -7419053283145457314L;
	private String devdata;

	public TranDevice() {
		setType(DeviceTypeConst.TYPE_SINGLEDEVICE);
	}

	public String getDevdata() {
		return devdata;
	}

	public void setDevdata(String devdata) {
		this.devdata = devdata;
	}

	public TranDevice(String id, String pid, String name, String place, boolean isOnline, String devdata) {
		setType(DeviceTypeConst.TYPE_SINGLEDEVICE);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(isOnline);
		// Assigned directly, so an override of setDevdata does not run for this constructor.
		this.devdata = devdata;
	}

	@Override
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();
		sbuilder.append("(").append(super.toString());
		sbuilder.append(", devdata:").append(this.devdata);
		sbuilder.append(")");
		return sbuilder.toString();
	}
}
