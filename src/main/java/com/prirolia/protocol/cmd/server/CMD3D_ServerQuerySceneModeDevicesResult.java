/*
 * Converts a server report of device states under a scene mode between a List<SceneDeviceInfo> and
 * a byte frame tagged 0x3D. getBytes turns the list into a bare JSON array and hands it, with
 * CMDByte, to ByteUtils.packData. fromBytes reads the command from byte 0, parses the remaining
 * bytes as that JSON array and refills the same instance.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.ArrayList;
import java.util.List;

/** 服务器上报场景模式下的设备信息 */
public class CMD3D_ServerQuerySceneModeDevicesResult extends ServerCommand {

	/** 参数: 0x3D */
	public static final byte Command = 0x3D;

	private List<SceneDeviceInfo> sceneDeviceList; // 场景模式下的设备状态信息

	public List<SceneDeviceInfo> getSceneDeviceList() {
		return sceneDeviceList;
	}

	public void setSceneDeviceList(List<SceneDeviceInfo> sceneDeviceList) {
		this.sceneDeviceList = sceneDeviceList;
	}

	public CMD3D_ServerQuerySceneModeDevicesResult() {
		CMDByte = Command;
		// Starting with an empty list makes a fresh instance serialize to [] rather than null.
		sceneDeviceList = new ArrayList<SceneDeviceInfo>();
	}

	public CMD3D_ServerQuerySceneModeDevicesResult(
			List<SceneDeviceInfo> sceneDeviceList) {
		CMDByte = Command;
		this.sceneDeviceList = sceneDeviceList;
	}

	@Override
	public byte[] getBytes() {
		byte[] buf = null;

		Gson gson = ByteUtils.getGson();
		String json = gson.toJson(sceneDeviceList);

		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		}

		buf = ByteUtils.packData(CMDByte, json);

		return buf;
	}

	@Override
	public ServerCommand fromBytes(byte[] data) {
		// Returns this instance after filling it, or null when data is null; a non-null array must
		// hold at least the command byte.
		CMD3D_ServerQuerySceneModeDevicesResult result = this;

		if (data == null)
			result = null;
		else {
			CMDByte = data[0];
			String json = new String(data, 1, data.length - 1);

			if (LogUtil.debug(0)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n"
						+ json, 0);
			}

			Gson gson = ByteUtils.getGson();
			// The anonymous TypeToken keeps the element type through erasure, so Gson builds
			// SceneDeviceInfo objects rather than generic maps.
			sceneDeviceList = gson.fromJson(json,
					new TypeToken<List<SceneDeviceInfo>>() {
					}.getType());
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sceneDeviceList:").append(sceneDeviceList);
		return builder.toString();
	}
}
