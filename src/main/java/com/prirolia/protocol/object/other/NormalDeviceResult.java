/*
 * Result reply pairing the inherited result flag with one common device. The constructor sets both
 * fields as given.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.NormalDevice;

/** Body of CMD27/CMD29: the common device. */
public class NormalDeviceResult extends ServerResult {
	private static final long serialVersionUID = 1L;
	public NormalDevice info;

	public NormalDeviceResult(boolean result, NormalDevice info) {
		this.result = result;
		this.info = info;
	}
}
