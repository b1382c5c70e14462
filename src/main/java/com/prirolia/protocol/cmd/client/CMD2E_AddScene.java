/*
 * Creates a scene by sending a SceneMode as the JSON root after command byte 0x2E. getBytes
 * serializes scene with ByteUtils' Gson and packs it with packData. fromBytes takes byte 0 as the
 * command and decodes the rest into a new SceneMode that replaces the field.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.SceneMode;

/**
 * <pre>
 * 新建场景模式
 * </pre>
 */
public class CMD2E_AddScene extends ClientCommand {
	public static final byte Command = 0x2E;
	/**
	 * 场景信息
	 */
	private SceneMode scene;

	public CMD2E_AddScene() {
		CMDByte = Command;
	}

	public SceneMode getScene() {
		return scene;
	}

	public void setScene(SceneMode scene) {
		this.scene = scene;
	}

	public CMD2E_AddScene(SceneMode scene) {
		CMDByte = Command;
		this.scene = scene;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// A null scene is written as the text null, which decodes back to a null scene.
		String con = gson.toJson(this.scene);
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
		// Needs at least the command byte; its value is kept without comparison to Command.
		CMDByte = bytes[0];
		// All bytes after the first form the JSON text.
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getGson();
		this.scene = gson.fromJson(con, SceneMode.class);
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("scene:").append(scene);
		return builder.toString();
	}

}
