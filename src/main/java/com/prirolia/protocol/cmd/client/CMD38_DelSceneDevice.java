/*
 * Builds and parses the client command 0x38, whose payload names one scene by sceneid and one
 * device by devid. getBytes turns this object into JSON and hands it with the command byte to
 * ByteUtils.packData. fromBytes reads a command byte followed by JSON text and copies the parsed
 * ids into this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

public class CMD38_DelSceneDevice extends ClientCommand {
	// 命令字节
	public static final byte Command = 0x38;

	// 模式ID
	@Expose
	private String sceneid;
	// 设备ID
	@Expose
	private String devid;

	public String getSceneid() {
		return sceneid;
	}

	public void setSceneid(String sceneid) {
		this.sceneid = sceneid;
	}

	public String getDevid() {
		return devid;
	}

	public void setDevid(String devid) {
		this.devid = devid;
	}

	public CMD38_DelSceneDevice() {
		this.CMDByte = Command;
	}

	public CMD38_DelSceneDevice(String sceneid, String devid) {
		this.CMDByte = Command;
		this.sceneid = sceneid;
		this.devid = devid;
	}

	@Override
	public byte[] getBytes() {
		// This object itself becomes the JSON body. Both payload fields carry @Expose for the Gson
		// returned by getExposeGson.
		Gson gson = ByteUtils.getExposeGson();
		String data = gson.toJson(this);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + data, 0);
		}
		byte[] bytes = ByteUtils.packData(this.CMDByte, data);
		return bytes;
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {

		// A null buffer yields null rather than this, so callers must check the result before
		// using it.
		if (null == bytes) {
			return null;
		}

		// Byte 0 replaces the command byte set by the constructor, and the remaining bytes.length
		// - 1 bytes are decoded as the JSON body, so a 20-byte buffer gives 19 bytes of JSON.
		this.CMDByte = bytes[0];
		int jsonLength = bytes.length - 1;
		String json = new String(bytes, 1, jsonLength);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);
		}
		Gson gson = ByteUtils.getExposeGson();
		// Gson fills a separate instance, and its two ids are then copied so that the returned
		// object is this one.
		CMD38_DelSceneDevice cmdObj = gson.fromJson(json, CMD38_DelSceneDevice.class);
		this.sceneid = cmdObj.sceneid;
		this.devid = cmdObj.devid;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("sceneid:").append(sceneid);
		sb.append(", devid:").append(devid);
		return sb.toString();
	}
}
