/*
 * Carries a history entry (logid, act, a HistoryJson and a RowData) as a JSON command. getBytes
 * wraps the four fields in a CMD64_Object, serializes it with the shared Gson from ByteUtils, and
 * hands the command byte plus text to ByteUtils.packData. fromBytes reverses this, taking byte 0
 * as the command and the remaining bytes as JSON. The object fromBytes returns is this same
 * instance with its fields overwritten.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.history.object.RowData;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.HistoryJson;
import com.prirolia.protocol.object.other.CMD64_Object;

public class CMD64_AddHistoryInfo extends ClientCommand {

	private String logid;
	private String act;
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

	public final static byte Command = 0x64;
	
	public CMD64_AddHistoryInfo(){
		CMDByte=Command;
	}
	
	public CMD64_AddHistoryInfo(String logid,String act,HistoryJson json,RowData info){
		CMDByte=Command;
		this.logid=logid;
		this.act=act;
		this.json=json;
		this.info=info;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		CMD64_Object cmdObj = new CMD64_Object(logid, act, this.json, info);

		// From here on, json names the local string, which shadows the HistoryJson field. For the
		// same reason, fromBytes must write this.json to reach the field.
		String json=gson.toJson(cmdObj);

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

		CMDByte=data[0];
		
		String json=new String(data,1,data.length-1);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);

		Gson gson = ByteUtils.getGson();

		// If the text after byte 0 is empty, Gson returns null and the field reads below throw
		// NullPointerException.
		CMD64_Object cmdObj = gson.fromJson(json, CMD64_Object.class);
		logid=cmdObj.logid;
		this.json=cmdObj.json;
		this.info=cmdObj.info;
		act=cmdObj.act;

		return this;
	}
	
	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("logid:").append(logid);
		sb.append(", act:").append(act);
		sb.append(", json:").append(json);
		sb.append(", info:").append(info);
		return sb.toString();
	}
	
}
