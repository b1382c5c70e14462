/*
 * Client command whose body is a JSON object of act, id and a string map. getBytes serializes this
 * object with the shared Gson from ByteUtils and packs the text behind the command byte. fromBytes
 * reads byte 0 as the command, parses the rest into a temporary instance and copies its three
 * fields into this one.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.Map;

/**
 * Load, save or delete the additional info (key/value map) of a device: act "load", "save" or "delete".
 */
public class CMD66_EditAdditionalInfo extends ClientCommand {
	public static final byte Command = 0x66;
	@Expose
	private String act;
	@Expose
	private String id;
	@Expose
	private Map<String, String> info;

	public CMD66_EditAdditionalInfo() {
		CMDByte = Command;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Map<String, String> getInfo() {
		return info;
	}

	public void setInfo(Map<String, String> info) {
		this.info = info;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getExposeGson();
		String con = gson.toJson(this);
		// The log text is only built when LogUtil.debug(0) allows it.
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n" + con, 0);
		}
		return ByteUtils.packData(CMDByte, con);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		// null input returns null and leaves this object unchanged.
		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		// The body after the command byte is decoded with the platform default charset.
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getExposeGson();
		CMD66_EditAdditionalInfo temp = gson.fromJson(con, CMD66_EditAdditionalInfo.class);
		this.act = temp.act;
		this.id = temp.id;
		this.info = temp.info;
		// Returns this instance, now filled, not the parsed temporary.
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("act:").append(act);
		builder.append(", id:").append(id);
		builder.append(", info:").append(info);
		return builder.toString();
	}
}
