/*
 * Reports the result of a group edit under command byte 0x69 as an act string and a list of
 * GroupInfo. getBytes puts both into a CMD68_Object, turns it into JSON and frames it with CMDByte
 * via ByteUtils.packData. fromBytes reads byte 0 as the command, parses the remaining bytes as a
 * CMD68_Object and copies act and groups back.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.other.CMD68_Object;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.List;

/** 服务器上报编辑分组结果 */
public class CMD69_ServerEditGroup extends ServerCommand {

	/** Param: 0x69 */
	public static final byte Command = 0x69;

	private String act;
	private List<GroupInfo> groups;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public List<GroupInfo> getGroups() {
		return groups;
	}

	public void setGroups(List<GroupInfo> groups) {
		this.groups = groups;
	}

	public CMD69_ServerEditGroup() {
		// groups stays null after this constructor until it is set or decoded.
		CMDByte = Command;
	}

	public CMD69_ServerEditGroup(String act, List<GroupInfo> groups) {
		CMDByte = Command;
		this.act = act;
		this.groups = groups;
	}

	@Override
	public byte[] getBytes() {
		byte[] buf = null;

		Gson gson = ByteUtils.getGson();
		CMD68_Object value = new CMD68_Object(act, groups);
		String json = gson.toJson(value);

		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		}

		buf = ByteUtils.packData(CMDByte, json);

		return buf;
	}

	@Override
	public ServerCommand fromBytes(byte[] data) {
		// Holds the value to return: this instance, or null when data is null.
		CMD69_ServerEditGroup result = this;

		if (data == null)
			result = null;
		else {
			CMDByte = data[0];
			// Requires at least one byte; the JSON text is bytes 1 onward.
			String json = new String(data, 1, data.length - 1);

			if (LogUtil.debug(0)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n"
						+ json, 0);
			}

			Gson gson = ByteUtils.getGson();
			CMD68_Object r = gson.fromJson(json, CMD68_Object.class);
			this.act = r.act;
			this.groups = r.groups;
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(", act:").append(act);
		builder.append(", groups:").append(groups);
		return builder.toString();
	}

}
