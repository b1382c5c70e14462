/*
 * A door lock with the gate-lock code. Either constructor first runs the no-arg chain TranDevice()
 * then LockDoorDevice(), setting 254 then 21, before its own setType leaves 25.
 */
package com.prirolia.protocol.object.device;

public class GateLockDevice extends LockDoorDevice {

	private static final long serialVersionUID = 1L;

	public GateLockDevice(String id, String pid, String name, String place, boolean isonline, String devdata) {
		setType(DeviceTypeConst.TYPE_GATE_LOCK);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(isonline);
		setDevdata(devdata);
	}

	public GateLockDevice() {
		setType(DeviceTypeConst.TYPE_GATE_LOCK);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
