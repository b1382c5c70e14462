/*
 * Carries an edit of categories as a JSON command: an act, a parent_catid and a list of
 * CategoryInfo. getBytes serializes a new instance of this same class built from the three fields,
 * and ByteUtils.packData frames the text with the command byte. fromBytes reads byte 0 as the
 * command and parses the remaining bytes as a CMD70_Object. It then copies act, parent_catid and
 * cat_list into this instance.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.CategoryInfo;
import com.prirolia.protocol.object.other.CMD70_Object;

import java.util.List;

public class CMD70_EditVCatInfo extends ClientCommand {

	private String act;
	private String parent_catid;
	private List<CategoryInfo> cat_list;

	public String getAct() {
		return act;
	}

	public void setAct(String act) {
		this.act = act;
	}

	public String getParent_catid() {
		return parent_catid;
	}

	public void setParent_catid(String parent_catid) {
		this.parent_catid = parent_catid;
	}

	public List<CategoryInfo> getCat_list() {
		return cat_list;
	}

	public void setCat_list(List<CategoryInfo> cat_list) {
		this.cat_list = cat_list;
	}

	public final static byte Command = 0x70;
	
	public CMD70_EditVCatInfo(){
		CMDByte=Command;
	}

	public CMD70_EditVCatInfo(String act, String parent_catid,
			List<CategoryInfo> cat_list) {
		CMDByte = Command;
		this.act = act;
		this.parent_catid = parent_catid;
		this.cat_list = cat_list;
	}

	@Override
	public byte[] getBytes() {
		byte[] data = null;

		Gson gson = ByteUtils.getGson();

		// Gson builds the JSON from this class's own fields, while fromBytes reads it through
		// CMD70_Object. Renaming a field on either side therefore changes the keys the other side
		// has to match.
		CMD70_EditVCatInfo cmdObj = new CMD70_EditVCatInfo(act, parent_catid,
				cat_list);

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

		CMDByte = data[0];

		// The bytes after the first are decoded with the platform default charset.
		String json = new String(data, 1, data.length - 1);

		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName() + "Read JSON string is :\n" + json, 0);

		Gson gson = ByteUtils.getGson();

		CMD70_Object cmdObj = gson.fromJson(json, CMD70_Object.class);
		act = cmdObj.act;
		parent_catid = cmdObj.parent_catid;
		cat_list = cmdObj.cat_list;

		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(", act:").append(act);
		sb.append(", parent_catid:").append(parent_catid);
		sb.append(", cat_list:").append(cat_list);
		return sb.toString();
	}
}
