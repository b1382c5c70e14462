/*
 * Requests deletion of one timer by its id, sent as command byte 0x22 followed by JSON. getBytes
 * wraps schedid in a DelTimer object, serializes it with ByteUtils' Gson and packs it with
 * packData. fromBytes decodes the text after the first byte back into a DelTimer and keeps its
 * schedid.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.DelTimer;

/**
 * <pre>
 * 按编号删除定时器
 * </pre>
 */
public class CMD22_DelTimer extends ClientCommand {
	public static final byte Command = 0x22;
	/**
	 * 定时器的ID
	 */
	private String schedid;

	public String getSchedid() {
		return schedid;
	}

	public void setSchedid(String schedid) {
		this.schedid = schedid;
	}

	public CMD22_DelTimer() {
		super();
		CMDByte = Command;
	}

	public CMD22_DelTimer(String schedid) {
		super();
		CMDByte = Command;
		this.schedid = schedid;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// A null schedid is passed into the wrapper unchanged; whether it appears in the JSON
		// depends on the Gson settings in ByteUtils.
		DelTimer temp = new DelTimer(this.schedid);
		String con = gson.toJson(temp);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + con, 0);
		}
		return ByteUtils.packData(CMDByte, con);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// Needs at least the command byte, and keeps whatever byte arrives.
		CMDByte = bytes[0];
		// The remaining bytes, from index 1 to the end, are the JSON text.
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getGson();
		DelTimer temp = gson.fromJson(con, DelTimer.class);
		this.schedid = temp.schedid;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("schedid:").append(schedid);
		return builder.toString();
	}

}
