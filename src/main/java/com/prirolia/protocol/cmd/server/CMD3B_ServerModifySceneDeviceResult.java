/*
 * Server answer to modifying a scene device: the same flag, SceneDevice, control Device and JSON
 * encoding as the add result it extends, but tagged 0x3b.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

public class CMD3B_ServerModifySceneDeviceResult extends CMD37_ServerAddSceneDeviceResult {

	/*************************数据*******************************/
	public static final byte Command = 0x3b; 

		

	/*************************函数*******************************/
	public CMD3B_ServerModifySceneDeviceResult(){
		super();
		this.CMDByte=Command;
	}
	

	public CMD3B_ServerModifySceneDeviceResult(boolean result,SceneDevice scenedev,Device ctrlinfo){
		super();
		// Replaces the 0x37 set by the parent constructor; the payload fields are private to the
		// parent, so they are set through its setters, whose order here does not matter.
		this.CMDByte=Command;
		this.setResult(result);
		this.setCtrlinfo(ctrlinfo);
		this.setScenedev(scenedev);


	}



	@Override
	public String toString() {
		
		return super.toString();
	}

}
