/*
 * Server answer to modifying a scene: the same success flag, SceneMode payload and JSON encoding
 * as the add-scene result it extends, but tagged 0x33.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.SceneMode;

public class CMD33_ServerModifySceneResult extends CMD2F_ServerAddSceneResult {

	/*************************数据*******************************/
	public static final byte Command = 0x33; 

		

	/*************************函数*******************************/
	public CMD33_ServerModifySceneResult(){
		super();
		// Replaces the 0x2f that the parent constructor has just set.
		this.CMDByte=Command;
	}
	

	public CMD33_ServerModifySceneResult(boolean result,SceneMode scene){
		super();
		this.CMDByte=Command;
		this.setResult(result);
		this.setScene(scene);
	}



	@Override
	public String toString() {
		
		return super.toString();
	}
	
	

}
