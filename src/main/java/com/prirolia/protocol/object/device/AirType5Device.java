package com.prirolia.protocol.object.device;

public class AirType5Device extends AirDevice {

	private static final long serialVersionUID = 1L;

	/**
	 * 5 equals DeviceTypeConst.TYPE_AIRCONDITION and overwrites any type set by the AirDevice
	 * constructor.
	 */
	public AirType5Device() {
		setType(5);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
