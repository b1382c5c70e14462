/*
 * Sends and reads command 0x44, whose whole JSON body is the list of SceneMode objects with no
 * wrapper object around it. getBytes packs the list with the command byte through
 * ByteUtils.packData, and fromBytes expects a command byte followed by a JSON array.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;

import java.util.List;

public class CMD44_SortSceneMode extends ClientCommand {
	// 命令字节
	public static final byte Command = 0x44;

	/**
	 * Serialized as it stands, so Gson writes a null list as the JSON text null.
	 */
	private List<SceneMode> sceneModes;

	public CMD44_SortSceneMode() {
		this.CMDByte = Command;
	}

	public List<SceneMode> getSceneModes() {
		return sceneModes;
	}

	public void setSceneModes(List<SceneMode> sceneModes) {
		this.sceneModes = sceneModes;
	}

	public CMD44_SortSceneMode(List<SceneMode> sceneModes) {
		this.CMDByte = Command;
		this.sceneModes = sceneModes;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		String data = gson.toJson(sceneModes);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + data, 0);
		}
		byte[] bytes = ByteUtils.packData(this.CMDByte, data);
		return bytes;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {

		if (null == bytes) {
			return null;
		}

		this.CMDByte = bytes[0];
		int jsonLength = bytes.length - 1;
		String json = new String(bytes, 1, jsonLength);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ByteUtils.getGson();
		// A TypeToken is needed because the element type of List is erased at runtime; without it,
		// Gson would build generic maps instead of SceneMode objects.
		sceneModes = gson.fromJson(json, new TypeToken<List<SceneMode>>() {
		}.getType());

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneModes:").append(sceneModes);
		return sb.toString();
	}

}
