package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.Device;

/** Body of CMD0D/CMD0F: the added (or changed) device. */
public class DeviceResult extends ServerResult {
	private static final long serialVersionUID = 1L;
	public Device info;

	public DeviceResult(boolean result, Device info) {
		this.result = result;
		this.info = info;
	}
}
