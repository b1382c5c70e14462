/*
 * A TranDevice stamped with TYPE_WATERHEATER, 23, by both constructors after TranDevice() first
 * sets 254. The six-argument form fills shared fields through inherited setters, and toString adds
 * nothing.
 */
package com.prirolia.protocol.object.device;

public class WaterHeaterDevice extends TranDevice {
	private static final long serialVersionUID = 1L;

	public WaterHeaterDevice(String id, String pid, String name, String place, boolean isonline, String devdata) {
		setType(DeviceTypeConst.TYPE_WATERHEATER);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(isonline);
		setDevdata(devdata);
	}

	public WaterHeaterDevice() {
		setType(DeviceTypeConst.TYPE_WATERHEATER);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
