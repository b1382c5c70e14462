/*
 * Carries a success flag for the sort-mode result under command byte 0x45. getBytes wraps the flag
 * in a ServerResult, serializes it to JSON and frames it with CMDByte through ByteUtils.packData.
 * fromBytes reverses this, taking the command from byte 0 and the flag from the decoded
 * ServerResult.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.ServerResult;
import com.prirolia.protocol.serializer.ByteUtils;

/** 服务器上报排序模式结果 */
public class CMD45_ServerSortModeResult extends ServerCommand {

	/** Param: 0x45 */
	public static final byte Command = 0x45;

	private boolean result; // 保存命令是否成功的布尔变量

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public CMD45_ServerSortModeResult() {
		CMDByte = Command;
	}

	@Override
	public byte[] getBytes() {
		byte[] buf = null;

		Gson gson = ByteUtils.getGson();
		ServerResult obj = new ServerResult(result);
		String json = gson.toJson(obj);

		if (LogUtil.debug(0)) {
			LogUtil.log(getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);
		}

		buf = ByteUtils.packData(CMDByte, json);

		return buf;
	}

	@Override
	public ServerCommand fromBytes(byte[] data) {
		// Holds the instance to return, not the boolean field; it becomes null only when data is
		// null.
		CMD45_ServerSortModeResult result = this;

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
			ServerResult temp = gson.fromJson(json, ServerResult.class);
			// this. is needed because the local variable result shadows the boolean field of the
			// same name.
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
