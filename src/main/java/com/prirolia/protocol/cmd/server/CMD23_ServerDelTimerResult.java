/*
 * Carries the server's answer to a timer deletion: a success flag plus the affected TimerTask,
 * tagged with command byte 0x23. getBytes wraps both values in a DelTimerResult and packs its JSON
 * with the command byte. fromBytes expects the command byte followed by JSON text, parses it with
 * the same wrapper class and copies the two values into this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.other.DelTimerResult;
import com.prirolia.protocol.serializer.ByteUtils;

public class CMD23_ServerDelTimerResult extends ServerCommand {
	/*************************数据*******************************/
	public static final byte Command = 0x23; 

	
	private boolean result;
	private TimerTask schedinfo;
	public boolean isResult() {
		return result;
	}
	public void setResult(boolean result) {
		this.result = result;
	}
	public TimerTask getSchedinfo() {
		return schedinfo;
	}
	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}
	/*************************函数*******************************/
	public CMD23_ServerDelTimerResult(){
		super();
		// Every instance starts tagged 0x23; fromBytes may later replace this with whatever byte
		// the frame begins with.
		this.CMDByte=Command;
	}
	
	public CMD23_ServerDelTimerResult(boolean result,TimerTask schedinfo){
		super();
		this.CMDByte=Command;
		this.result=result;
		this.schedinfo=schedinfo;
	}
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		
		// Wrapping both fields in DelTimerResult gives the JSON the same shape that fromBytes
		// parses with DelTimerResult.class.
		String data= gson.toJson(new DelTimerResult(result,schedinfo));
			
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+data,0);
		}
		
		return ByteUtils.packData(CMDByte,data);
	}
	
	@Override
	public ServerCommand fromBytes(byte[] b) {
		
		if(b==null)
			return null;
		
		// Expected layout: byte 0 is the command byte and bytes 1 to the end are JSON text, so b
		// needs at least one byte for b[0]. The received byte overwrites CMDByte and is not
		// compared with 0x23.
		this.CMDByte= b[0];
		

		// Skips the command byte with offset 1 and length b.length-1; a 10-byte frame gives 9
		// bytes of JSON. This String constructor decodes with the platform default charset.
		String data = new String(b,1,b.length-1);
		if(LogUtil.debug(0)){
			LogUtil.log(getClass().getName()+"Read JSON string is :\n"+data,0);
		}
		
		Gson gson = ByteUtils.getGson();
		DelTimerResult temp = gson.fromJson(data,DelTimerResult.class);
		this.result=temp.result;
		this.schedinfo=temp.schedinfo;
		
		return this;
	}
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("result:").append(result);
		sb.append(", schedinfo:").append(schedinfo);

		
		return sb.toString();
	}
	
	
	
}
