/*
 * Carries the success flag of a forgotten-password request under command byte 0x47. The flag
 * travels inside a CMD45_Object. getBytes serializes that wrapper to JSON and frames it with
 * CMDByte via ByteUtils.packData, and fromBytes reads byte 0 as the command and the remaining
 * bytes as the wrapper's JSON.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMD45_Object;
import com.prirolia.protocol.serializer.ByteUtils;

/** 服务器上报忘记密码结果 */
public class CMD47_ServerForgetPassResult extends ServerCommand {

	/** Param: 0x47 */
	public static final byte Command = 0x47;

	private boolean result;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public CMD47_ServerForgetPassResult() {
		CMDByte = Command;
	}

	public CMD47_ServerForgetPassResult(boolean result) {
		CMDByte = Command;
		this.result = result;
	}

	@Override
	public byte[] getBytes() {
		byte[] buf = null;

		Gson gson = ByteUtils.getGson();
		CMD45_Object value = new CMD45_Object(result);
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
		// Returned at the end: this instance after decoding, or null if data is null; a non-null
		// array needs at least one byte.
		CMD47_ServerForgetPassResult result = this;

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

			CMD45_Object temp = gson.fromJson(json, CMD45_Object.class);
			// The local result shadows the boolean field here, so this.result is what updates the
			// field.
			this.result = temp.result;
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("result:").append(result);
		return builder.toString();
	}
}
