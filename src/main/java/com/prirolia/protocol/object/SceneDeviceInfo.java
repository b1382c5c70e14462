/*
 * Pairs a scene device entry with the control info of the device it refers to. Both fields may be
 * null, and toString prints them inside parentheses.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

/**
 * 情景中的设备信息
 */
public class SceneDeviceInfo extends ProtocolObject {

	private static final long serialVersionUID = 3797156345538526847L;
	private SceneDevice scenedev;
	private Device ctrlinfo;
	public SceneDevice getScenedev() {
		return scenedev;
	}
	public void setScenedev(SceneDevice scenedev) {
		this.scenedev = scenedev;
	}
	public Device getCtrlinfo() {
		return ctrlinfo;
	}
	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}
	/**
	 * Leaves both fields null until the setters are called.
	 */
	public SceneDeviceInfo() {
	}
	public SceneDeviceInfo(SceneDevice scenedev, Device ctrlinfo) {
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}
	/**
	 * Produces "(scenedev:..., ctrlinfo:...)", with "null" for a field that was never set.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append("scenedev").append(":").append(scenedev).append(", ");
		builder.append("ctrlinfo").append(":").append(ctrlinfo);
		builder.append(")");
		return builder.toString();
	}
}
