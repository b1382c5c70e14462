/*
 * Carries an edit of virtual users, sent as JSON behind a one-byte command: an act string, a
 * vgroupid and a list of VUserInfo. getBytes copies the three fields into a CMD6E_Object,
 * serializes it with ByteUtils' shared Gson and frames it with ByteUtils.packData. fromBytes takes
 * byte 0 as the command and decodes the rest as JSON into a CMD6E_Object. It then copies the three
 * fields back into this instance, which it returns.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VUserInfo;
import com.prirolia.protocol.object.other.CMD6E_Object;

import java.util.List;

public class CMD6E_EditVUserInfo extends ClientCommand {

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

	public final static byte Command = 0x6E;
	
	public CMD6E_EditVUserInfo(){
		CMDByte=Command;
	}

	public CMD6E_EditVUserInfo(String act, String vgroupid,
			List<VUserInfo> vuser_list) {
		CMDByte = Command;
		this.act = act;
		this.vgroupid = vgroupid;
		this.vuser_list = vuser_list;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		CMD6E_Object cmdObj = new CMD6E_Object(act, vgroupid, vuser_list);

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

		// Byte 0 is stored as it is and is never compared with Command, so a packet meant for
		// another command is still parsed into these fields.
		CMDByte = data[0];

		String json = new String(data, 1, data.length - 1);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);

		Gson gson = ByteUtils.getGson();

		// For empty JSON text Gson returns null, and the reads below then throw
		// NullPointerException.
		CMD6E_Object cmdObj = gson.fromJson(json, CMD6E_Object.class);
		act = cmdObj.act;
		vgroupid = cmdObj.vgroupid;
		vuser_list = cmdObj.vuser_list;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", vgroupid:").append(vgroupid);
		sb.append(", vuser_list:").append(vuser_list);
		return sb.toString();
	}
}
