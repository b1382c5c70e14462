package com.prirolia.protocol.object.device;

public class AirType5Device extends AirDevice {

	private static final long serialVersionUID = 1L;

	/**
	 * The type overwrites any type set by the AirDevice constructor.
	 */
	public AirType5Device() {
		setType(DeviceTypeConst.TYPE_AIRCONDITION);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
