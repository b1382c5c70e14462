/*
 * Command object pairing a command code with a list of scene device entries; the list, even if
 * empty or null, is stored as given.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.SceneDeviceInfo;

import java.util.List;

public class CMD3D_Object extends CommandObject {
	private static final long serialVersionUID = 685856621627718019L;
	public List<SceneDeviceInfo> sceneDeviceList;
	public CMD3D_Object(byte CMDByte, List<SceneDeviceInfo> sceneDeviceList) {
		this.CMDByte = CMDByte&0xff;
		this.sceneDeviceList = sceneDeviceList;
	}
}
