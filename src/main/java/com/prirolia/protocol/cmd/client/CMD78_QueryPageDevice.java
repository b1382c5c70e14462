/*
 * Carries a paged device query, moved as JSON behind a command byte: a PageDevice describing the
 * query and a list of Device results. getBytes serializes a new instance of this class holding the
 * two fields and has ByteUtils.packData frame it. fromBytes takes byte 0 as the command and parses
 * the rest as a CMD78_Object. It then copies that object's query and device list into this
 * instance through its getters.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.CMD78_Object;

import java.util.List;

public class CMD78_QueryPageDevice extends ClientCommand {

	private PageDevice query;
	private List<Device> dev_list;

	public PageDevice getQuery() {
		return query;
	}

	public void setQuery(PageDevice query) {
		this.query = query;
	}

	public List<Device> getDev_list() {
		return dev_list;
	}

	public void setDev_list(List<Device> dev_list) {
		this.dev_list = dev_list;
	}

	public final static byte Command = 0x78;
	
	public CMD78_QueryPageDevice(){
		CMDByte=Command;
	}

	public CMD78_QueryPageDevice(PageDevice query, List<Device> dev_list) {
		CMDByte = Command;
		this.query = query;
		this.dev_list = dev_list;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		// Gson takes its keys from this class's fields query and dev_list, while fromBytes reads
		// through CMD78_Object's getters. A rename on either side therefore changes what the other
		// side has to match.
		CMD78_QueryPageDevice cmdObj = new CMD78_QueryPageDevice(query,
				dev_list);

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

		CMDByte = data[0];
		
		CMDByte = data[0];

		String json = new String(data, 1, data.length - 1);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);

		Gson gson = ByteUtils.getGson();

		CMD78_Object cmdObj = gson.fromJson(json, CMD78_Object.class);
		query = cmdObj.getQuery();
		dev_list = cmdObj.getDev_list();

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", query:").append(query);
		sb.append(", dev_list:").append(dev_list);
		return sb.toString();
	}
}
