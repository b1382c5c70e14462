/*
 * Reports the result of editing VUser entries under command byte 0x6F: an act string, a vgroupid
 * and a list of VUserInfo. getBytes places the three into a CMD6E_Object, serializes it to JSON
 * and frames it with CMDByte using ByteUtils.packData. fromBytes reads the command from byte 0,
 * parses the rest as a CMD6E_Object and copies its three fields onto this instance.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VUserInfo;
import com.prirolia.protocol.object.other.CMD6E_Object;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.List;

/** 服务器上报编辑VUser信息结果 */
public class CMD6F_ServerEditVUserInfo extends ServerCommand {

	/** Param: 0x6F */
	public static final byte Command = 0x6F;

	private String act;
	private String vgroupid;
	private List<VUserInfo> vuser_list;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getVgroupid() {
		return vgroupid;
	}

	public void setVgroupid(String vgroupid) {
		this.vgroupid = vgroupid;
	}

	public List<VUserInfo> getVuser_list() {
		return vuser_list;
	}

	public void setVuser_list(List<VUserInfo> vuser_list) {
		this.vuser_list = vuser_list;
	}

	public CMD6F_ServerEditVUserInfo() {
		// vuser_list is left null by this constructor until it is set or decoded.
		CMDByte = Command;
	}

	public CMD6F_ServerEditVUserInfo(String act, String vgroupid,
			List<VUserInfo> vuser_list) {
		CMDByte = Command;
		this.act = act;
		this.vgroupid = vgroupid;
		// The list reference is kept as given, so the caller's later changes appear in the next
		// getBytes output.
		this.vuser_list = vuser_list;
	}

	@Override
	public byte[] getBytes() {
		byte[] buf;

		Gson gson = ByteUtils.getGson();
		CMD6E_Object value = new CMD6E_Object(act, vgroupid, vuser_list);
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
		CMD6F_ServerEditVUserInfo result = this;

		if (data == null)
			result = null;
		else {
			CMDByte = data[0];
			// With the command byte at index 0, the JSON text is the remaining data.length - 1
			// bytes, read with the platform default charset.
			String json = new String(data, 1, data.length - 1);

			if (LogUtil.debug(0)) {
				LogUtil.log(getClass().getName() + "Read JSON string is :\n"
						+ json, 0);
			}

			Gson gson = ByteUtils.getGson();
			CMD6E_Object r = gson.fromJson(json, CMD6E_Object.class);
			this.act = r.act;
			this.vgroupid = r.vgroupid;
			this.vuser_list = r.vuser_list;
		}

		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(", act:").append(act);
		builder.append(", vgroupid:").append(vgroupid);
		builder.append(", vuser_list:").append(vuser_list);
		return builder.toString();
	}
}
