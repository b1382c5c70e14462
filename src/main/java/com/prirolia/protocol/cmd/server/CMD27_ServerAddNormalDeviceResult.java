/*
 * Carries the server's answer to adding a normal device, command byte 0x27: a success flag and the
 * NormalDevice concerned. getBytes wraps both in a NormalDeviceResult and packs its JSON with the
 * command byte; fromBytes parses the bytes after byte 0 with that same wrapper and copies both
 * values back.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;
import com.prirolia.protocol.object.other.NormalDeviceResult;
import com.prirolia.protocol.serializer.ByteUtils;

/**
 * CMD29_ServerDelNormalDeviceResult extends this class and uses these fields, getBytes and
 * fromBytes unchanged, differing only in its command byte.
 */
public class CMD27_ServerAddNormalDeviceResult extends ServerCommand {

	/*************************数据*******************************/
	public static final byte Command = 0x27; 

		

	private boolean result;
	private NormalDevice info;
	
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public NormalDevice getInfo() {
		return info;
	}
	public void setInfo(NormalDevice info) {
		this.info = info;
	}
	/*************************函数*******************************/
	public CMD27_ServerAddNormalDeviceResult(){
		super();
		this.CMDByte=Command;
	}
	

	public CMD27_ServerAddNormalDeviceResult(boolean result,NormalDevice info){
		super();
		this.CMDByte=Command;
		this.result=result;
		this.info=info;
	
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		
		// Same wrapper class that fromBytes parses with, so the written and read JSON share one
		// shape.
		String data= gson.toJson(new NormalDeviceResult(result,info));
			
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+data,0);
		}
		
		return ByteUtils.packData(CMDByte,data);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] b) {
		
		if(b==null)
			return null;
		
		// b needs at least one byte; the received command byte replaces CMDByte, so a subclass
		// instance also takes whatever byte arrives.
		this.CMDByte= b[0];
		

		String data = new String(b,1,b.length-1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+data,0);
		}
		
		Gson gson = ByteUtils.getGson();
		// Parses into a temporary wrapper, then copies result and info out; the wrapper itself is
		// not kept.
		NormalDeviceResult temp=gson.fromJson(data, NormalDeviceResult.class);
		this.result=temp.result;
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
