/*
 * Carries the server's list of timers under command byte 0x25, sent as a bare JSON array of
 * TimerInfo with no wrapper object. getBytes packs the list's JSON with the command byte;
 * fromBytes replaces the list with one parsed from the bytes after byte 0.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class CMD25_ServerQueryTimerResult extends ServerCommand {
	/*************************数据*******************************/
	public static final byte Command = 0x25; 

	

	private List<TimerInfo> timerList;
	public List<TimerInfo> getTimerList() {
		return timerList;
	}
	public void setTimerList(List<TimerInfo> timerList) {
		this.timerList = timerList;
	}
	
	/*************************函数*******************************/
	public CMD25_ServerQueryTimerResult(){
		super();
		this.CMDByte=Command;
		// Starts empty, so getBytes on a default instance writes "[]" rather than "null".
		this.timerList=new ArrayList<TimerInfo>();
	}
	

	public CMD25_ServerQueryTimerResult(List<TimerInfo> timerList){
		super();
		this.CMDByte=Command;
		// Keeps the caller's list itself, not a copy, so later changes to that list show up in
		// getBytes.
		this.timerList=timerList;
	
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		
		String data= gson.toJson(timerList);
			
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+data,0);
		}
		
		return ByteUtils.packData(CMDByte,data);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] b) {
		
		if(b==null)
			return null;
		
		// b needs at least one byte: byte 0 becomes CMDByte unchecked, the rest is the JSON array.
		this.CMDByte= b[0];
		

		String data = new String(b,1,b.length-1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+data,0);
		}
		
		Gson gson = ByteUtils.getGson();
		// The TypeToken keeps the element type TimerInfo that a plain List.class would lose, so
		// Gson builds TimerInfo objects rather than generic maps. The previous list is dropped,
		// not merged.
		this.timerList=gson.fromJson(data, new TypeToken<List<TimerInfo>>(){}.getType());

		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("timerList:").append(timerList);

		
		return sb.toString();
	}

}
