/*
 * Reports an added device operation history entry under command byte 0x65, made of a logid, an act
 * string, a HistoryJson and a RowData. getBytes copies the four into a CMD64_Object, serializes it
 * and frames it with CMDByte through ByteUtils.packData. fromBytes reads byte 0 as the command,
 * parses the rest as a CMD64_Object and copies the four fields back.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.object.other.CMD64_Object;
import com.prirolia.protocol.serializer.ByteUtils;

/** 服务器上报添加设备操作历史记录 */
public class CMD65_ServerAddHistroy extends ServerCommand {

	/** Param: 0x65 */
	public static final byte Command = 0x65;

	private String logid;
	private String act;
	/**
	 * Shares its name with a local String in getBytes and fromBytes; once that local is declared
	 * it shadows this field, which is then reached only through this.json.
	 */
	private HistoryJson json;
	private RowData info;

	public String getLogid() {
		return logid;
	}

	public void setLogid(String logid) {
		this.logid = logid;
	}

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public HistoryJson getJson() {
		return json;
	}

	public void setJson(HistoryJson json) {
		this.json = json;
	}

	public RowData getInfo() {
		return info;
	}

	public void setInfo(RowData info) {
		this.info = info;
	}

	public CMD65_ServerAddHistroy() {
		CMDByte = Command;
	}

	public CMD65_ServerAddHistroy(String logid, String act, HistoryJson json,
			RowData info) {
		CMDByte = Command;
		this.logid = logid;
		this.act = act;
		this.json = json;
		this.info = info;
	}

	@Override
	public byte[] getBytes() {
		byte[] buf = null;

		Gson gson = ByteUtils.getGson();
		CMD64_Object value = new CMD64_Object(logid, act, this.json, info);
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
		// Returns this instance once decoded, or null if data is null.
		CMD65_ServerAddHistroy result = this;

		if (data == null)
			result = null;
		else {
			CMDByte = data[0];
			String json = new String(data, 1, data.length - 1);

			if (LogUtil.debug(0)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n"
						+ json, 0);
			}

			Gson gson = ByteUtils.getGson();
			CMD64_Object r = gson.fromJson(json, CMD64_Object.class);
			this.logid = r.logid;
			// The local String json declared above shadows the field, so this. is what stores the
			// decoded HistoryJson; without it the assignment would target the String and not
			// compile.
			this.json = r.json;
			this.info = r.info;
			this.act = r.act;
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("logid:").append(logid);
		builder.append(", act:").append(act);
		builder.append(", json:").append(json);
		builder.append(", info:").append(info);
		return builder.toString();
	}

}
