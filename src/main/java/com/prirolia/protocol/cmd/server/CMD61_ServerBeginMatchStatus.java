/*
 * Reports the start of a matching process under command byte 0x61 as three values: an int mask, an
 * sn string and a success flag. getBytes copies them into a CMD61_Object, turns that into JSON and
 * frames it with CMDByte through ByteUtils.packData. fromBytes reads the command from byte 0,
 * parses the remaining bytes as a CMD61_Object and copies the three values back onto this
 * instance.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD61_Object;
import com.prirolia.protocol.serializer.ByteUtils;

/** 服务器上报开始匹配状态 */
public class CMD61_ServerBeginMatchStatus extends ServerCommand {

	/** Param: 0x61 */
	public static final byte Command = 0x61;

	private int mask;
	private String sn;
	private boolean success;

	public int getMask() {
		return mask;
	}

	public void setMask(int mask) {
		this.mask = mask;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public CMD61_ServerBeginMatchStatus() {
		CMDByte = Command;
	}

	public CMD61_ServerBeginMatchStatus(int mask, String sn, boolean success) {
		CMDByte = Command;
		this.mask = mask;
		this.sn = sn;
		this.success = success;
	}

	@Override
	public byte[] getBytes() {
		byte buf[] = null;

		Gson gson = ByteUtils.getGson();
		CMD61_Object value = new CMD61_Object(mask, sn, success);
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
		// Returns this updated instance, or null for null data; data needs at least the command
		// byte.
		CMD61_ServerBeginMatchStatus result = this;

		if (data == null)
			result = null;
		else {
			CMDByte = data[0];
			// The JSON starts after the command byte, so a 20-byte frame gives 19 bytes of text,
			// decoded with the platform default charset.
			String json = new String(data, 1, data.length - 1);

			if (LogUtil.debug(0)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n"
						+ json, 0);
			}

			Gson gson = ByteUtils.getGson();
			CMD61_Object r = gson.fromJson(json, CMD61_Object.class);
			mask = r.mask;
			sn = r.sn;
			success = r.success;
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("mask:").append(mask);
		builder.append(", sn:").append(sn);
		builder.append(", success:").append(success);
		return builder.toString();
	}
}
