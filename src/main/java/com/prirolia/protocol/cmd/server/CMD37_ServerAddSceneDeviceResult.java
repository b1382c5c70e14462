/*
 * Carries the server's answer to adding a device to a scene, command byte 0x37: a success flag,
 * the SceneDevice entry and a Device with control information. getBytes packs all three into a
 * SceneDeviceInfoResult and sends its JSON after the command byte; fromBytes parses the bytes
 * after byte 0 with that wrapper and copies the three values back. The delete and modify
 * scene-device results extend this class and keep this encoding, changing only the command byte.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.protocol.object.other.SceneDeviceInfoResult;
import com.prirolia.protocol.serializer.ByteUtils;

public class CMD37_ServerAddSceneDeviceResult extends ServerCommand {

	/*************************数据*******************************/
	public static final byte Command = 0x37; 

		

	private boolean result;
	private SceneDevice scenedev;
	/**
	 * Separate from scenedev and sent alongside it in the same wrapper.
	 */
	private Device ctrlinfo;
	
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	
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
	/*************************函数*******************************/
	public CMD37_ServerAddSceneDeviceResult(){
		super();
		this.CMDByte=Command;
	}
	
	public CMD37_ServerAddSceneDeviceResult(boolean result,SceneDevice scenedev,Device ctrlinfo){
		super();
		this.CMDByte=Command;
		this.result=result;
		this.scenedev=scenedev;
		this.ctrlinfo=ctrlinfo;
	
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		
		// Same wrapper class that fromBytes parses with, so both directions share one JSON shape.
		String data= gson.toJson(new SceneDeviceInfoResult(result,scenedev,ctrlinfo));
			
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+data,0);
		}
		
		return ByteUtils.packData(CMDByte,data);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] b) {
		
		if(b==null)
			return null;
		
		// b needs at least one byte; the received byte replaces CMDByte, so subclass instances
		// also take whatever byte arrives.
		this.CMDByte= b[0];
		

		String data = new String(b,1,b.length-1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+data,0);
		}
		
		Gson gson = ByteUtils.getGson();
		// The flag is read as a wrapper field, the two objects through its getters; all three come
		// from the one parsed wrapper.
		SceneDeviceInfoResult temp=gson.fromJson(data, SceneDeviceInfoResult.class);
		this.result=temp.result;
		this.scenedev=temp.getScenedev();
		this.ctrlinfo=temp.getCtrlinfo();
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("result:").append(result);
		sb.append(", scenedev:").append(scenedev);
		sb.append(", ctrlinfo:").append(ctrlinfo);

		return sb.toString();
	}

}
