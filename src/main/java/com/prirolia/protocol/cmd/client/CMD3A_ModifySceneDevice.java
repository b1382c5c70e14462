/*
 * Defines command 0x3A, which carries the same scene-device and control-info payload as
 * CMD36_AddSceneDevice and differs only in the command byte that each constructor writes.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

public class CMD3A_ModifySceneDevice extends CMD36_AddSceneDevice {
	// 命令字节
	public static final byte Command = 0x3A;

	public CMD3A_ModifySceneDevice() {
		super();
		this.CMDByte = Command;
	}

	public CMD3A_ModifySceneDevice(SceneDevice scenedev, Device ctrlinfo) {
		super();
		this.CMDByte = Command;
		this.setScenedev(scenedev);
		this.setCtrlinfo(ctrlinfo);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
