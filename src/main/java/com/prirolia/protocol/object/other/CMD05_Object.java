/*
 * Command object pairing a command code with a list of devices; the list reference is stored as
 * passed.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.device.Device;

import java.util.List;

public class CMD05_Object extends CommandObject {
	private static final long serialVersionUID = -7175870990107652097L;
	public List<Device> deviceList;
	public CMD05_Object(byte CMDByte, List<Device> deviceList) {
		this.CMDByte = CMDByte&0xff;
		this.deviceList = deviceList;
	}
}
