/*
 * Carries the server's list of normal devices under command byte 0x2D, sent as a bare JSON array
 * with no wrapper or result flag. getBytes packs the list's JSON with the command byte; fromBytes
 * replaces the list with one parsed from the bytes after byte 0.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class CMD2D_ServerQueryNormalDevices extends ServerCommand {

	/*************************数据*******************************/
	public static final byte Command = 0x2D; 

		
	private List<NormalDevice> devices;
	/*************************函数*******************************/
	
	public List<NormalDevice> getDevices() {
		return devices;
	}


	public void setDevices(List<NormalDevice> devices) {
		this.devices = devices;
	}


	public CMD2D_ServerQueryNormalDevices(){
		this.CMDByte=Command;
		// Starts empty, so getBytes on a default instance writes "[]" rather than "null".
		this.devices=new ArrayList<NormalDevice>();
	}
	

	public CMD2D_ServerQueryNormalDevices(List<NormalDevice>devices){
		this.CMDByte=Command;
		// Keeps the caller's list by reference; later changes to it appear in the next getBytes.
		this.devices=devices;
	}
	
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		
		String data= gson.toJson(devices);
			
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
		// The TypeToken carries the element type NormalDevice, which List.class alone would lose,
		// so Gson creates NormalDevice objects instead of generic maps.
		this.devices =gson.fromJson(data, new TypeToken<List<NormalDevice>>(){}.getType());
		
		
		return this;
	}


	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("devices:").append(devices);
		
		return sb.toString();
	}

}
