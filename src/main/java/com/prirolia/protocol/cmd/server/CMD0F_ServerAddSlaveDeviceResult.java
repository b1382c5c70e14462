/*
 * Server reply to adding a slave device: a success flag and the Device, sent as DeviceResult JSON
 * after CMDByte. CMD11 and CMD13 extend this class, so their delete and modify results share this
 * exact encoding and differ only in the command byte.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.DeviceResult;

/**
 * 服务器返回添加从设备指令给手机端<br>
 * 0F
 */
public class CMD0F_ServerAddSlaveDeviceResult extends ServerCommand {
	public static final byte Command = 0x0F;

	private boolean result;
	private Device status;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public Device getStatus() {
		return status;
	}

	public void setStatus(Device status) {
		this.status = status;
	}

	public CMD0F_ServerAddSlaveDeviceResult() {
		CMDByte = Command;
	}

	public CMD0F_ServerAddSlaveDeviceResult(boolean result, Device status) {
		CMDByte = Command;
		this.result = result;
		this.status = status;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// This is the same wrapper that CMD0D uses, so both device replies have one JSON layout.
		DeviceResult deviceResult =new DeviceResult(result, status);
		String string = gson.toJson(deviceResult);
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
		// Byte 0 overwrites CMDByte, so a CMD11 or CMD13 object parsing bytes keeps whichever
		// command byte arrived; the rest is read as JSON in the platform default charset.
		CMDByte = bytes[0];
		String string = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + string, 0);
		}
		Gson gson = ByteUtils.getGson();
		DeviceResult newinfo = gson.fromJson(string,DeviceResult.class);
		this.result = newinfo.result;
		// DeviceResult names the device info; here it is stored in status.
		this.status = newinfo.info;
		return this;
	}

	@Override
	public String toString() {
	     StringBuilder builder = new StringBuilder();
         builder.append("result:").append(result);
         builder.append(", status:").append(status);
         return builder.toString();
	}




}
