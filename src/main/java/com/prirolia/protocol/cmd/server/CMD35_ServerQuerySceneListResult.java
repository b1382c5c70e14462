/*
 * Carries the server's list of scenes under command byte 0x35, sent as a bare JSON array of
 * SceneMode with no wrapper or result flag. getBytes packs the list's JSON with the command byte;
 * fromBytes replaces the list with one parsed from the bytes after byte 0.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class CMD35_ServerQuerySceneListResult extends ServerCommand {

	/*************************数据*******************************/
	public static final byte Command = 0x35; 

		

	private List<SceneMode> sceneList;
	
	/*************************函数*******************************/
	public CMD35_ServerQuerySceneListResult(){
		super();
		this.CMDByte=Command;
		// Starts empty, so a default instance serializes to "[]" rather than "null".
		this.sceneList=new ArrayList<SceneMode>();
	}
	

	public List<SceneMode> getSceneList() {
		return sceneList;
	}


	public void setSceneList(List<SceneMode> sceneList) {
		this.sceneList = sceneList;
	}


	public CMD35_ServerQuerySceneListResult(List<SceneMode> sceneList){
		super();
		this.CMDByte=Command;
		// Stores the caller's list by reference, not as a copy; later changes to it are sent.
		this.sceneList=sceneList;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		
		String data= gson.toJson(sceneList);
			
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+data,0);
		}
		
		return ByteUtils.packData(CMDByte,data);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] b) {
		
		if(b==null)
			return null;
		
		// b needs at least one byte: byte 0 becomes CMDByte unchecked, the rest must be a JSON
		// array.
		this.CMDByte= b[0];
		

		String data = new String(b,1,b.length-1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+data,0);
		}
		
		Gson gson = ByteUtils.getGson();
		// The TypeToken keeps the SceneMode element type that List.class would lose, so the list
		// holds SceneMode objects rather than generic maps.
		sceneList=gson.fromJson(data, new TypeToken<List<SceneMode>>(){}.getType());

		
		return this;
	}


	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("sceneList:").append(sceneList);
	
		return sb.toString();
	}

}
