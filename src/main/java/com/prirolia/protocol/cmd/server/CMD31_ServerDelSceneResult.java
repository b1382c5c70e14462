/*
 * Carries the server's answer to deleting a scene, command byte 0x31: a success flag and the scene
 * id string. Unlike the wrapper-based results, it hands this object itself to the Gson from
 * ByteUtils.getExposeGson and packs that JSON with the command byte. fromBytes has the same Gson
 * build a temporary instance from the bytes after byte 0 and copies the two fields out of it.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.serializer.ByteUtils;

public class CMD31_ServerDelSceneResult extends ServerCommand {

	/*************************数据*******************************/
	public static final byte Command = 0x31; 

	
	@Expose
	private boolean result;
	
	@Expose
	private String sceneid;
	
	/*************************函数*******************************/
	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}


	public CMD31_ServerDelSceneResult(){
		super();
		this.CMDByte=Command;
	}
	
	public CMD31_ServerDelSceneResult(boolean result,String id){
		super();
		this.CMDByte=Command;
		this.result=result;
		this.sceneid=id;
	}
	
	@Override
	public byte[] getBytes() {

		Gson gson = ByteUtils.getExposeGson();
		
		// Serializes this object directly, so renaming result or sceneid changes the JSON that is
		// written and expected.
		String data= gson.toJson(this);
			
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+data,0);
		}
		
		return ByteUtils.packData(CMDByte,data);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] b) {
		
		if(b==null)
			return null;
		
		// b needs at least one byte; byte 0 becomes CMDByte without a check against 0x31.
		this.CMDByte= b[0];
		

		String data = new String(b,1,b.length-1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+data,0);
		}
		
		Gson gson = ByteUtils.getExposeGson();
		// Gson builds a separate instance, running its no-arg constructor; only result and sceneid
		// are copied, so this object keeps the received command byte.
		CMD31_ServerDelSceneResult temp=gson.fromJson(data, CMD31_ServerDelSceneResult.class);
		this.result=temp.result;
		this.sceneid=temp.sceneid;
		
		return this;
	}


	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("result:").append(result);
		sb.append(", sceneid:").append(sceneid);

		return sb.toString();
	}

}
