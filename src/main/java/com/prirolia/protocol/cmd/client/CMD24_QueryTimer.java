/*
 * Asks for the timers of one device, identified by devid, as command byte 0x24 followed by JSON.
 * getBytes wraps the id in a QueryDevice object, serializes it with ByteUtils' Gson and packs it
 * with packData. fromBytes reads the command from byte 0, decodes the remainder as a QueryDevice
 * and keeps its devid.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.QueryDevice;

/**
 * <pre>
 * 查询设备上的定时器
 * </pre>
 */
public class CMD24_QueryTimer extends ClientCommand {
	public static final byte Command = 0x24;
	/**
	 * 设备的ID
	 */
	private String devid;

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public CMD24_QueryTimer() {
		super();
		CMDByte = Command;
	}

	public CMD24_QueryTimer(String devid) {
		super();
		CMDByte = Command;
		this.devid = devid;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// The QueryDevice wrapper gives the id a named JSON field instead of sending a bare
		// string.
		QueryDevice temp = new QueryDevice(this.devid);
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
		// Needs at least the command byte; the received value is kept as is.
		CMDByte = bytes[0];
		// The JSON starts right after the single command byte.
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getGson();
		QueryDevice temp = gson.fromJson(con, QueryDevice.class);
		this.devid = temp.devid;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("devid:").append(devid);
		return builder.toString();
	}

}
