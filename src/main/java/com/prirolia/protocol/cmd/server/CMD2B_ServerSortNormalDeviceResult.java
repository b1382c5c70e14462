/*
 * Carries the server's answer to reordering normal devices, command byte 0x2B: a success flag and
 * the device list. getBytes packs both into a NormalDeviceSortResult and sends its JSON after the
 * command byte; fromBytes parses the bytes after byte 0 with that wrapper class and copies the
 * flag and list into this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.other.NormalDeviceSortResult;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class CMD2B_ServerSortNormalDeviceResult extends ServerCommand {

	/*************************数据*******************************/
	public static final byte Command = 0x2B; 

		

	private boolean result;
	private List<NormalDevice> info;
	
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public List<NormalDevice> getInfo() {
		return info;
	}
	public void setInfo(List<NormalDevice> info) {
		this.info = info;
	}
	/*************************函数*******************************/
	public CMD2B_ServerSortNormalDeviceResult(){
		super();
		this.CMDByte=Command;
		// Starts with an empty list, so a default instance still has a list to serialize.
		this.info=new ArrayList<NormalDevice>();
	}
	

	public CMD2B_ServerSortNormalDeviceResult(boolean result,List<NormalDevice>info){
		super();
		this.CMDByte=Command;
		this.result=result;
		// Stores the caller's list itself, not a copy; changes made to it later are sent by
		// getBytes.
		this.info=info;
	
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		
		// Same wrapper class that fromBytes parses with, so both sides agree on the JSON shape.
		String data= gson.toJson(new NormalDeviceSortResult(result,info));
			
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+data,0);
		}
		
		return ByteUtils.packData(CMDByte,data);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] b) {
		
		if(b==null)
			return null;
		
		// b needs at least one byte; byte 0 becomes CMDByte without a check against 0x2B.
		this.CMDByte= b[0];
		

		String data = new String(b,1,b.length-1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+data,0);
		}
		
		Gson gson = ByteUtils.getGson();
		NormalDeviceSortResult temp=gson.fromJson(data, NormalDeviceSortResult.class);
		this.result=temp.result;
		// The parsed list replaces the old one wholesale, dropping any list set at construction.
		this.info=temp.info;
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("result:").append(result);
		sb.append(", info:").append(info);

		
		return sb.toString();
	}

}
