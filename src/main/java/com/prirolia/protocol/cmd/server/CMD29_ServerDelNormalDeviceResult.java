/*
 * Server answer to deleting a normal device: the same success flag, NormalDevice payload and JSON
 * encoding as the add result it extends, but tagged 0x29.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.device.NormalDevice;

public class CMD29_ServerDelNormalDeviceResult extends CMD27_ServerAddNormalDeviceResult {

	/*************************数据*******************************/
	public static final byte Command = 0x29; 

		

	
	/*************************函数*******************************/
	public CMD29_ServerDelNormalDeviceResult(){
		super();
		// Replaces the 0x27 that the parent constructor has just set.
		this.CMDByte=Command;
	}
	

	public CMD29_ServerDelNormalDeviceResult(boolean result,NormalDevice info){
		super();
		this.CMDByte=Command;
		this.setResult(result);
		this.setInfo(info);
	
	}
	

	@Override
	public String toString() {
		
		return super.toString();	
	}
	
	
}
