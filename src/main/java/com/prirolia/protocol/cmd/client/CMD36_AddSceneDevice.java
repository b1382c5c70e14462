/*
 * Adds a device to a scene as command byte 0x36 followed by JSON, carrying a SceneDevice entry and
 * the Device control state. The two parts travel together in a SceneDeviceInfo wrapper. getBytes
 * builds and serializes it with ByteUtils' Gson before packData, and fromBytes decodes it from the
 * bytes after the first and copies both parts back.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

/**
 * <pre>
 * 添加场景内设备
 * </pre>
 */
public class CMD36_AddSceneDevice extends ClientCommand {
	public static final byte Command = 0x36;

	/**
	 * 场景中设备信息
	 */
	private SceneDevice scenedev;
	/**
	 * 控制信息
	 */
	private Device ctrlinfo;

	public SceneDevice getScenedev() {
		return scenedev;
	}

	public void setScenedev(SceneDevice scenedev) {
		this.scenedev = scenedev;
	}

	public Device getCtrlinfo() {
		return ctrlinfo;
	}

	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}

	public CMD36_AddSceneDevice() {
		CMDByte = Command;
	}

	public CMD36_AddSceneDevice(SceneDevice scenedev, Device ctrlinfo) {
		CMDByte = Command;
		this.scenedev = scenedev;
		this.ctrlinfo = ctrlinfo;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// The wrapper is built on each call, so the packet reflects the field values at that
		// moment.
		SceneDeviceInfo info = new SceneDeviceInfo(this.scenedev, this.ctrlinfo);
		String con = gson.toJson(info);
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
		// Needs at least the command byte; whatever byte arrives is stored.
		CMDByte = bytes[0];
		// The JSON is everything after byte 0, so a one-byte array gives an empty string.
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getGson();
		SceneDeviceInfo info = gson.fromJson(con, SceneDeviceInfo.class);
		this.scenedev = info.getScenedev();
		// Both fields are replaced from the decoded wrapper, so values set before fromBytes do not
		// survive.
		this.ctrlinfo = info.getCtrlinfo();
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("scenedev:").append(scenedev);
		builder.append(", ctrlinfo:").append(ctrlinfo);
		return builder.toString();
	}

}
