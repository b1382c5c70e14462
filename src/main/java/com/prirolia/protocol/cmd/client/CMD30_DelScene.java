/*
 * Deletes a scene by id, sent as command byte 0x30 followed by JSON. Instead of a separate holder,
 * the command object itself is serialized and deserialized. Both directions use ByteUtils'
 * getExposeGson rather than getGson.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

/**
 * <pre>
 * 删除场景模式
 * </pre>
 */
public class CMD30_DelScene extends ClientCommand {
	public static final byte Command = 0x30;
	@Expose
	private String sceneid;

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public CMD30_DelScene() {
		CMDByte = Command;
	}

	public CMD30_DelScene(String sceneid) {
		CMDByte = Command;
		this.sceneid = sceneid;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getExposeGson();
		String con = gson.toJson(this);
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
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getExposeGson();
		// Decodes into a separate CMD30_DelScene, then copies only sceneid, so this instance keeps
		// the rest of its state.
		CMD30_DelScene temp = gson.fromJson(con, CMD30_DelScene.class);
		this.sceneid = temp.sceneid;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("sceneid:").append(sceneid);
		return builder.toString();
	}

}
