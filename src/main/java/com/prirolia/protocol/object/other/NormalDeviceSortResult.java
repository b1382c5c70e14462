package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.NormalDevice;
import java.util.List;

/** Body of CMD2B: the common devices in their new order. */
public class NormalDeviceSortResult extends ServerResult {
	private static final long serialVersionUID = 1L;
	public List<NormalDevice> info;

	public NormalDeviceSortResult(boolean result, List<NormalDevice> info) {
		this.result = result;
		this.info = info;
	}
}
