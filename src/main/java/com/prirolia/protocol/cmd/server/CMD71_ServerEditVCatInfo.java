/*
 * Carries an act string, a parent category id and a list of CategoryInfo between the binary
 * protocol and a Java object under command byte 0x71. getBytes turns the fields into JSON with the
 * shared Gson and hands it to ByteUtils.packData together with CMDByte. fromBytes goes the other
 * way: it reads the JSON as CMD70_Object and copies its three fields into this same instance,
 * which it returns, so each parse replaces whatever the receiver held before.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.CategoryInfo;
import com.prirolia.protocol.object.other.CMD70_Object;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.List;

/**
 * 将二进制数据转换成Server对象
 * 
 */
public class CMD71_ServerEditVCatInfo extends ServerCommand {
	/**索引标识*/
	public static final byte Command = (byte) 0x71;	
	/*操作*/
	private String act;
	/*类别ID*/
	private String parent_catid;
	/*类别信息*/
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
	/**
	 * 构造空的对象
	 */
	public CMD71_ServerEditVCatInfo(){
		// Both constructors set CMDByte, so getBytes writes 0x71 unless fromBytes has since stored
		// a different received first byte.
		CMDByte = Command;
	}
	/**
	 * 构造指定内容的类别信息
	 * @param act 操作
	 * @param parent_catid 类别ID
	 * @param cat_list 类别信息
	 */
	public CMD71_ServerEditVCatInfo(String act,String parent_catid,List<CategoryInfo> cat_list){
		CMDByte = Command;
		this.act = act;
		this.parent_catid = parent_catid;
		this.cat_list = cat_list;
	}
	/**
	 * 将对象转换为二进制协议数据
	 * 
	 * @return 返回二进制字节数组
	 */
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// The JSON comes from this class's own fields but is read back as CMD70_Object, so the
		// field names of the two classes must stay the same for a round trip to work.
		String json = gson.toJson(new CMD71_ServerEditVCatInfo(act,parent_catid,cat_list));
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n" + json, 0);
		return ByteUtils.packData(CMDByte, json);
	}

	/**
	 * 将二进制数据解析成数据对象
	 * @param bData 二进制数据
	 * @return 返回二进制数据解析出来的服务器对象 ServerCommand
	 */
	@Override
	public ServerCommand fromBytes(byte[] bData) {
		CMD71_ServerEditVCatInfo cmd = null;
		if (bData == null)
			return null;
		else
			cmd = this;
		// Byte 0 is the command byte and the rest is JSON text; for a 10-byte array, 9 bytes are
		// decoded with the platform default charset.
		cmd.CMDByte = bData[0];
		String json = new String(bData, 1, bData.length - 1);	
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, 0);
		Gson gson = ByteUtils.getGson();
		CMD70_Object CMDobj = gson.fromJson(json, CMD70_Object.class);
		cmd.act = CMDobj.act;
		cmd.parent_catid = CMDobj.parent_catid;
		cmd.cat_list = CMDobj.cat_list;
		return cmd;
	}
	/**
	 * 将对象转换成字符串
	 * 
	 * @return 返回对象用字符串表示 String
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// Every entry, the first included, starts with ", ", so callers can append the output
		// after other text.
		sb.append(", act:").append(act);
		sb.append(", parent_catid:").append(parent_catid);
		sb.append(", cat_list:").append(cat_list);
		return sb.toString();
	}	
}
