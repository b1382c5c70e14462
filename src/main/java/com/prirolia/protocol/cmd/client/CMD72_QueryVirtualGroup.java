/*
 * Carries a virtual-group query, moved to and from bytes as JSON: an act string and a list of
 * VirtualGroup. getBytes copies both into a CMD72_Object, serializes it with the shared Gson from
 * ByteUtils, and has ByteUtils.packData frame it with the command byte. fromBytes splits off byte
 * 0 as the command, parses the rest as a CMD72_Object and refills this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VirtualGroup;
import com.prirolia.protocol.object.other.CMD72_Object;

import java.util.List;

public class CMD72_QueryVirtualGroup extends ClientCommand {

	private String act;
	private List<VirtualGroup> group_list;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public List<VirtualGroup> getGroup_list() {
		return group_list;
	}

	public void setGroup_list(List<VirtualGroup> group_list) {
		this.group_list = group_list;
	}

	public final static byte Command = 0x72;
	
	public CMD72_QueryVirtualGroup(){
		CMDByte=Command;
	}

	public CMD72_QueryVirtualGroup(String act,
			List<VirtualGroup> group_list) {
		CMDByte = Command;
		this.act = act;
		this.group_list = group_list;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		CMD72_Object cmdObj = new CMD72_Object(act, group_list);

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

		// An empty array throws ArrayIndexOutOfBoundsException here, since only null is rejected
		// above. A one-byte array yields empty JSON text.
		CMDByte = data[0];

		String json = new String(data, 1, data.length - 1);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);

		Gson gson = ByteUtils.getGson();

		// Gson returns null for empty text, after which reading act throws NullPointerException.
		CMD72_Object cmdObj = gson.fromJson(json, CMD72_Object.class);
		act = cmdObj.act;
		group_list = cmdObj.group_list;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", group_list:").append(group_list);
		return sb.toString();
	}
}
