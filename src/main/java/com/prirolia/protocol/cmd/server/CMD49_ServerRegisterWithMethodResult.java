/*
 * Carries a registration-method reply, a token string plus a Query, under command byte 0x49.
 * getBytes packs both into a CMD49_Object, serializes it to JSON and frames it with CMDByte
 * through ByteUtils.packData. fromBytes reads byte 0 into CMDByte, parses the remaining bytes as a
 * CMD49_Object and copies its two fields back. CMD4D_ServerCheckEmaiOrPhone inherits both methods,
 * so changes to the wire form here change 0x4D frames as well.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Query;
import com.prirolia.protocol.object.other.CMD49_Object;
import com.prirolia.protocol.serializer.ByteUtils;

/** 服务器上报注册方式结果 */
public class CMD49_ServerRegisterWithMethodResult extends ServerCommand {

	/** Param: 0x49 */
	public static final byte Command = 0x49;

	private String token;
	private Query query;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public CMD49_ServerRegisterWithMethodResult() {
		CMDByte = Command;
	}

	public CMD49_ServerRegisterWithMethodResult(String token, Query query) {
		CMDByte = Command;
		this.token = token;
		this.query = query;
	}

	@Override
	public byte[] getBytes() {
		byte[] buf = null;

		Gson gson = ByteUtils.getGson();
		CMD49_Object value = new CMD49_Object(token, query);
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
		// Returns this instance once decoded, or null when data is null.
		CMD49_ServerRegisterWithMethodResult result = this;

		if (data == null)
			result = null;
		else {
			// CMDByte takes whatever byte the frame starts with; decoding does not compare it with
			// Command.
			CMDByte = data[0];
			String json = new String(data, 1, data.length - 1);

			if (LogUtil.debug(0)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n"
						+ json, 0);
			}

			Gson gson = ByteUtils.getGson();
			CMD49_Object temp = gson.fromJson(json, CMD49_Object.class);
			token = temp.token;
			query = temp.query;
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("token:").append(token);
		builder.append(" query").append(query);
		return builder.toString();
	}

}
