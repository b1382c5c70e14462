/*
 * Server reply carrying a phone client's full device list as a JSON array of Device, written and
 * read with ByteUtils' Gson behind the command byte.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器端响应手机端获取设备列表的协议<br>
 * 05
 */
public class CMD05_ServerRespondAllDeviceList extends ServerCommand {
	public static final byte Command = 0x05;

	private List<Device> deviceList;

	public List<Device> getDeviceList() {
		return deviceList;
	}

	public void setDeviceList(List<Device> deviceList) {
		this.deviceList = deviceList;
	}

	public CMD05_ServerRespondAllDeviceList() {
		CMDByte = Command;
		// Starts with an empty list so that getBytes on a fresh object writes an empty JSON array
		// instead of null.
		deviceList = new ArrayList<Device>();

	}

	public CMD05_ServerRespondAllDeviceList(List<Device> deviceList) {
		CMDByte = Command;
		// Keeps the caller's list itself, so later changes to that list show up in getBytes.
		this.deviceList = deviceList;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		String string = gson.toJson(deviceList);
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
		CMDByte = bytes[0];
		String string = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + string, 0);
		}
		Gson gson = ByteUtils.getGson();
		// The TypeToken keeps the Device element type; with a raw List, Gson would fill it with
		// generic maps. This call replaces whatever list was set earlier.
		deviceList = gson.fromJson(string, new TypeToken<List<Device>>(){}.getType());
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("deviceList:").append(deviceList);
		return builder.toString();
	}

}
