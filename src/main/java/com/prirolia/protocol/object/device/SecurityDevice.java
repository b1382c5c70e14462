/*
 * A TranDevice stamped with TYPE_SMOKEDETECTOR, 22, by both constructors. The six-argument form
 * sets the shared fields through inherited setters, and toString adds nothing to TranDevice's
 * output.
 */
package com.prirolia.protocol.object.device;

public class SecurityDevice extends TranDevice {
	private static final long serialVersionUID = 1L;

	public SecurityDevice(String id, String pid, String name, String place, boolean isonline, String devdata) {
		setType(DeviceTypeConst.TYPE_SMOKEDETECTOR);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(isonline);
		setDevdata(devdata);
	}

	public SecurityDevice() {
		setType(DeviceTypeConst.TYPE_SMOKEDETECTOR);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
