/*
 * Carries a match-status request made of an integer mask and a string sn, converting it to and
 * from a byte array. getBytes copies both fields into a CMD60_Object, turns it into JSON with the
 * shared Gson from ByteUtils, and passes the command byte and text to ByteUtils.packData.
 * fromBytes reads the first byte as the command and the rest as JSON, then copies mask and sn back
 * into this instance, which it returns.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD60_Object;

public class CMD60_SetMatchStatus extends ClientCommand {
	private int mask;
	private String sn;

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public final static byte Command = (byte) 0x60;
	
	public CMD60_SetMatchStatus(){
		CMDByte=Command;
	}
	
	public CMD60_SetMatchStatus(int mask,String sn){
		CMDByte=Command;
		this.mask=mask;
		this.sn=sn;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		CMD60_Object cmdObj = new CMD60_Object(mask, sn);

		String json = gson.toJson(cmdObj);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);

		data = ByteUtils.packData(CMDByte, json);

		return data;
	}

	@Override
	public ClientCommand fromBytes(byte[] data) {
		if (data == null) {
			return null;
		}

		// Byte 0 is taken as the command, and bytes 1 to length-1 as JSON text decoded with the
		// platform default charset. An empty array throws ArrayIndexOutOfBoundsException here,
		// since only null is rejected above.
		CMDByte = data[0];

		String json = new String(data, 1, data.length - 1);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);

		Gson gson = ByteUtils.getGson();

		CMD60_Object cmdObj = gson.fromJson(json, CMD60_Object.class);
		
		mask=cmdObj.mask;
		sn=cmdObj.sn;

		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("mask:").append(mask);
		sb.append(", sn:").append(sn);
		return sb.toString();
	}
}
