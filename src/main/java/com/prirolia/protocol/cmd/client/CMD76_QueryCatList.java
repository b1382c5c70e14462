/*
 * Carries a category-list query that has no fields of its own, so its JSON is made from this
 * object directly and framed behind the command byte.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

public class CMD76_QueryCatList extends ClientCommand {

	public final static byte Command = 0x76;
	
	public CMD76_QueryCatList(){
		CMDByte=Command;
	}
	

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		// Gson serializes this object itself, because this command has no separate payload class.
		String json = gson.toJson(this);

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

		// The returned command is the new instance Gson creates, not this one, so callers must use
		// the return value. Empty JSON text makes that value null.
		CMD76_QueryCatList cmdObj = gson
				.fromJson(json, CMD76_QueryCatList.class);

		return cmdObj;
	}

	@Override
	public String toString() {
		return "{}";
	}
}
