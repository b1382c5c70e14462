/*
 * Server command with the same act, id and map fields as CMD66, carried as JSON behind the command
 * byte. The full constructor builds a reply for getBytes to pack. fromBytes takes byte 0 as the
 * command, parses the remaining bytes with the shared Gson and copies act, id and info from the
 * parsed copy into this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.Map;

/**
 * Reply to CMD66: the additional info (key/value map) of the device.
 */
public class CMD67_ServerEditAdditionalInfo extends ServerCommand {
	public static final byte Command = 0x67;
	/**
	 * act has no getter; it shows only in toString and the JSON.
	 */
	@Expose
	private String act;
	@Expose
	private String id;
	@Expose
	private Map<String, String> info;

	public CMD67_ServerEditAdditionalInfo() {
		CMDByte = Command;
	}

	/**
	 * Stores the map reference as given, so later changes by the caller show up in this command.
	 */
	public CMD67_ServerEditAdditionalInfo(String act, String id, Map<String, String> info) {
		CMDByte = Command;
		this.act = act;
		this.id = id;
		this.info = info;
	}

	public String getId() {
		return id;
	}

	public Map<String, String> getInfo() {
		return info;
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
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		CMDByte = bytes[0];
		// Everything after byte 0 is the JSON text, decoded with the platform default charset.
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + con, 0);
		}
		Gson gson = ByteUtils.getExposeGson();
		CMD67_ServerEditAdditionalInfo temp = gson.fromJson(con, CMD67_ServerEditAdditionalInfo.class);
		this.act = temp.act;
		this.id = temp.id;
		this.info = temp.info;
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
