/*
 * Carries a virtual-permission query for one catid, moved as JSON behind a command byte: an act
 * string plus lists of VUserAuth and VGroupAuth. getBytes wraps the four fields in a CMD74_Object,
 * serializes it with the shared Gson from ByteUtils and frames it with ByteUtils.packData.
 * fromBytes reverses the steps, reading byte 0 as the command and the remaining bytes as JSON.
 * Both directions go through CMD74_Object, so a field added here travels only if CMD74_Object and
 * both methods carry it too.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VGroupAuth;
import com.prirolia.protocol.object.VUserAuth;
import com.prirolia.protocol.object.other.CMD74_Object;

import java.util.List;

public class CMD74_QueryVirtualAuth extends ClientCommand {

	private String act;
	private String catid;
	private List<VUserAuth> vuser_auth_list;
	private List<VGroupAuth> vgroup_auth_list;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public List<VUserAuth> getVuser_auth_list() {
		return vuser_auth_list;
	}

	public void setVuser_auth_list(List<VUserAuth> vuser_auth_list) {
		this.vuser_auth_list = vuser_auth_list;
	}

	public List<VGroupAuth> getVgroup_auth_list() {
		return vgroup_auth_list;
	}

	public void setVgroup_auth_list(List<VGroupAuth> vgroup_auth_list) {
		this.vgroup_auth_list = vgroup_auth_list;
	}

	public final static byte Command = 0x74;
	
	public CMD74_QueryVirtualAuth(){
		CMDByte=Command;
	}

	public CMD74_QueryVirtualAuth(String act, String catid,
			List<VUserAuth> vuser_auth_list, List<VGroupAuth> vgroup_auth_list) {
		CMDByte = Command;
		this.act = act;
		this.catid = catid;
		this.vuser_auth_list = vuser_auth_list;
		this.vgroup_auth_list = vgroup_auth_list;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		CMD74_Object cmdObj = new CMD74_Object(act, catid, vuser_auth_list,
				vgroup_auth_list);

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

		// Byte 0 replaces CMDByte without being checked against Command. For example, a buffer
		// starting with 0x72 would still be parsed here as this command.
		CMDByte = data[0];

		// The JSON starts at offset 1 and runs for length-1 bytes, decoded with the platform
		// default charset.
		String json = new String(data, 1, data.length - 1);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);

		Gson gson = ByteUtils.getGson();

		CMD74_Object cmdObj = gson.fromJson(json, CMD74_Object.class);
		act = cmdObj.act;
		catid = cmdObj.catid;
		vuser_auth_list = cmdObj.vuser_auth_list;
		vgroup_auth_list = cmdObj.vgroup_auth_list;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", catid:").append(catid);
		sb.append(", vuser_auth_list:").append(vuser_auth_list);
		sb.append(", vgroup_auth_list:").append(vgroup_auth_list);
		return sb.toString();
	}
}
