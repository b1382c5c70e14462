/*
 * Carries an edit request on a list of GroupInfo entries, together with a string act, as a JSON
 * command. getBytes wraps act and groups in a CMD68_Object, serializes it with the shared Gson,
 * and lets ByteUtils.packData frame it with the command byte. fromBytes treats byte 0 as the
 * command and the rest as JSON, then fills this instance's fields from the parsed object.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.other.CMD68_Object;

import java.util.List;

public class CMD68_EditGroup extends ClientCommand {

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

	public final static byte Command = 0x68;
	
	public CMD68_EditGroup(){
		CMDByte=Command;
	}

	public CMD68_EditGroup(String act, List<GroupInfo> groups) {
		CMDByte = Command;
		this.act = act;
		this.groups = groups;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		CMD68_Object cmdObj = new CMD68_Object(act, groups);

		String json = gson.toJson(cmdObj);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);

		data = ByteUtils.packData(CMDByte, json);

		return data;
	}

	@Override
	public ClientCommand fromBytes(byte[] data) {
		if (data == null) {
			return null;
		}

		// An empty array throws ArrayIndexOutOfBoundsException here; only null is caught above.
		CMDByte = data[0];

		// The String constructor is given no charset, so it decodes with the platform default, and
		// the sender's bytes must be in that encoding.
		String json = new String(data, 1, data.length - 1);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);

		Gson gson = ByteUtils.getGson();

		CMD68_Object cmdObj = gson.fromJson(json, CMD68_Object.class);
		act = cmdObj.act;
		groups = cmdObj.groups;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", groups:").append(groups);
		return sb.toString();
	}
}
