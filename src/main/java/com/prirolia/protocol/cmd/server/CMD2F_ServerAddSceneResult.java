/*
 * Carries the server's answer to adding a scene, command byte 0x2f: a success flag and the
 * SceneMode concerned. getBytes wraps both in a SceneModeResult and packs its JSON with the
 * command byte; fromBytes parses the bytes after byte 0 with that same wrapper and copies both
 * values back.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.other.SceneModeResult;
import com.prirolia.protocol.serializer.ByteUtils;

/**
 * CMD33_ServerModifySceneResult extends this class and reuses its fields and encoding, changing
 * only the command byte.
 */
public class CMD2F_ServerAddSceneResult extends ServerCommand {

	/*************************数据*******************************/
	public static final byte Command = 0x2f; 

		

	private boolean result;
	private SceneMode scene;
	
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public SceneMode getScene() {
		return scene;
	}
	public void setScene(SceneMode scene) {
		this.scene = scene;
	}
	/*************************函数*******************************/
	public CMD2F_ServerAddSceneResult(){
		super();
		this.CMDByte=Command;
	}
	

	public CMD2F_ServerAddSceneResult(boolean result,SceneMode scene){
		super();
		this.CMDByte=Command;
		this.result=result;
		this.scene=scene;
	
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		
		// Same wrapper class that fromBytes parses with, so written and read JSON share one shape.
		String data= gson.toJson(new SceneModeResult(result,scene));
			
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+data,0);
		}
		
		return ByteUtils.packData(CMDByte,data);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] b) {
		
		if(b==null)
			return null;
		
		// b needs at least one byte; the received byte replaces CMDByte, so a subclass instance
		// also takes whatever byte arrives.
		this.CMDByte= b[0];
		

		String data = new String(b,1,b.length-1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+data,0);
		}
		
		Gson gson = ByteUtils.getGson();
		// Parses into a temporary wrapper and copies result and scene out of it.
		SceneModeResult temp=gson.fromJson(data, SceneModeResult.class);
		this.result=temp.result;
		this.scene=temp.scene;
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("result:").append(result);
		sb.append(", scene:").append(scene);

		return sb.toString();
	}
}
