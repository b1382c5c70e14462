/*
 * Packs and unpacks a virtual group reply, made of an act string and a list of VirtualGroup, under
 * command byte 0x73. Encoding and decoding both go through CMD72_Object, so the JSON shape is set
 * by that one class in both directions. fromBytes fills and returns the receiver itself rather
 * than a new object.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.VirtualGroup;
import com.prirolia.protocol.object.other.CMD72_Object;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.List;

/**
 * 将二进制数据转换成Server对象
 * 
 */
public class CMD73_ServerQueryVirtualGroup extends ServerCommand {
	/**索引标识*/
	public static final byte Command = (byte) 0x73;	
	/*操作*/
	private String act;
	/*虚拟组列表*/
	private List<VirtualGroup> group_list;
	
	public String getAct() {
		return act;
	}
	public void setAct(String act) {
		this.act = act;
	}
	public List<VirtualGroup> getGroup_list() {
		return group_list;
	}
	public void setGroup_list(List<VirtualGroup> group_list) {
		this.group_list = group_list;
	}
	/**
	 * 空构造
	 */
	public CMD73_ServerQueryVirtualGroup(){
		CMDByte = Command;
	}
	/**
	 * 根据对象内容构造虚拟组列表对象
	 * @param act 操作
	 * @param group_list 虚拟组列表信息
	 */
	public CMD73_ServerQueryVirtualGroup(String act,List<VirtualGroup> group_list){
		CMDByte = Command;
		this.act = act;
		this.group_list = group_list;
	}

	/**
	 * 将对象转换为二进制协议数据
	 * 
	 * @return 返回二进制字节数组
	 */
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// The act and group_list are wrapped in CMD72_Object so the JSON has the same shape that
		// fromBytes expects.
		String json = gson.toJson(new CMD72_Object(act,group_list));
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
		CMD73_ServerQueryVirtualGroup cmd = null;
		if (bData == null)
			return null;
		else
			cmd = this;
		// The first byte is kept as CMDByte, so a later getBytes writes back whatever byte was
		// received, not necessarily 0x73.
		cmd.CMDByte = bData[0];
		// The JSON starts at offset 1 and runs to the end; a 1-byte input leaves an empty string.
		String json = new String(bData, 1, bData.length - 1);	
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, 0);
		Gson gson = ByteUtils.getGson();
		CMD72_Object CMDobj = gson.fromJson(json, CMD72_Object.class);
		cmd.act = CMDobj.act;
		cmd.group_list = CMDobj.group_list;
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
		// The output starts with ", " and prints the list through List.toString.
		sb.append(", act:").append(act);
		sb.append(", group_list:").append(group_list);
		return sb.toString();
	}	

}
