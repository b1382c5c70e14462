/*
 * Server answer to deleting a device from a scene: the same flag, SceneDevice, control Device and
 * JSON encoding as the add result it extends, but tagged 0x39.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

public class CMD39_ServerDelSceneDeviceResult extends CMD37_ServerAddSceneDeviceResult {

	/*************************数据*******************************/
	public static final byte Command = 0x39; 

		

	/*************************函数*******************************/
	public CMD39_ServerDelSceneDeviceResult(){
		super();
		this.CMDByte=Command;
	}
	

	public CMD39_ServerDelSceneDeviceResult(boolean result,SceneDevice scenedev,Device ctrlinfo){
		// The implicit super() has already run the parent's no-arg constructor, which set 0x37;
		// this replaces it, and the setters fill the parent's private fields.
		this.CMDByte=Command;
		this.setResult(result);
		this.setScenedev(scenedev);
		this.setCtrlinfo(ctrlinfo);

	}



	@Override
	public String toString() {
		
		return super.toString();
	}

}
