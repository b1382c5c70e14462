/*
 * Adds a normal device by sending its NormalDevice description as JSON after command byte 0x26.
 * Unlike the wrapper-based commands, the device object itself is the JSON root. getBytes
 * serializes info directly, and fromBytes replaces info with a newly decoded NormalDevice.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.NormalDevice;

/**
 * <pre>
 * 添加普通设备
 * </pre>
 */
public class CMD26_AddNormalDevice extends ClientCommand {
	public static final byte Command = 0x26;

	private NormalDevice info;

	public NormalDevice getInfo() {
		return info;
	}

	public void setInfo(NormalDevice info) {
		this.info = info;
	}

	public CMD26_AddNormalDevice() {
		CMDByte = Command;
	}

	public CMD26_AddNormalDevice(NormalDevice info) {
		CMDByte = Command;
		this.info = info;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// With info null, Gson writes the text null, which fromBytes turns back into a null info.
		String con = gson.toJson(this.info);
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
		// Needs at least the command byte; the received byte is kept without checking.
		CMDByte = bytes[0];
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getGson();
		this.info = gson.fromJson(con, NormalDevice.class);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("info:").append(info);
		return builder.toString();
	}

}
