package com.prirolia.event;

import com.prirolia.protocol.object.device.Device;

/**
 * Posted when a device's power was changed in memory, so the main screen sends it.
 */
public class DevicePowerEvent {

	private Device device;

	public DevicePowerEvent(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
