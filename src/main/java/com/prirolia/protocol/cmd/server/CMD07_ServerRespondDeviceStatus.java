/*
 * Server reply carrying the status of one device as a single Device object in JSON, packed behind
 * CMDByte. CMD09 extends it and reuses this serialization under its own command byte.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

/**
 * 服务器端响应手机端获取设备状态信息的协议<br>
 * 07
 */
public class CMD07_ServerRespondDeviceStatus extends ServerCommand {
	public static final byte Command = 0x07;

	private Device status;
	public Device getStatus() {
		return status;
	}

	public void setStatus(Device status) {
		this.status = status;
	}

	public CMD07_ServerRespondDeviceStatus() {
		CMDByte = Command;
	}

	public CMD07_ServerRespondDeviceStatus(Device status) {
		CMDByte = Command;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// A null status is written by Gson as the JSON literal null.
		String string = gson.toJson(status);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + string, 0);
		}
		return ByteUtils.packData(CMDByte, string);
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null){
			return null;
		}
		// Byte 0 replaces CMDByte unchecked, which lets subclasses parse with this method; the
		// array must hold at least one byte.
		CMDByte = bytes[0];
		String string = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + string, 0);
		}
		Gson gson = ByteUtils.getGson();
		status = gson.fromJson(string, Device.class);
		return this;
	}

	@Override
	public String toString() {
	     StringBuilder builder = new StringBuilder();

	        builder.append("status:").append(status);
	        return builder.toString();

	}

}
