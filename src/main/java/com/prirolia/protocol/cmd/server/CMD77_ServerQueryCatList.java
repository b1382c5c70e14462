/*
 * Sends and receives a list of ChildCat under command byte 0x77. Unlike the nearby commands, the
 * payload is the bare list serialised as a JSON array, with no wrapper object. fromBytes fills the
 * receiver's catlist from the bytes after the command byte and returns the receiver.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.ChildCat;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.List;

/**
 * 查询子类别列表
 * 
 */
public class CMD77_ServerQueryCatList extends ServerCommand {

	/*标识 */
	public final static byte Command = 0x77;
	/* 类别信息*/
	private List<ChildCat> catlist;
	/**
	 * 空构造
	 */
	public CMD77_ServerQueryCatList(){
		CMDByte = Command;
	}

	/**
	 * 根据对象内容构造查询子类别对象
	 * @param catlist 类别信息
	 */
	public CMD77_ServerQueryCatList(List<ChildCat> catlist){
		CMDByte = Command;
		this.catlist = catlist;

	}
	
	/**
	 * 将对象转换为二进制协议数据
	 * 
	 * @return 返回二进制字节数组
	 */
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// A null catlist serialises as "null", and an empty list as "[]".
		String json = gson.toJson(catlist);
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
		CMD77_ServerQueryCatList cmd = null;
		if (bData == null)
			return null;
		else
			cmd = this;
		// The first byte becomes CMDByte and everything after it is read as the JSON array.
		cmd.CMDByte = bData[0];
		String json = new String(bData, 1, bData.length - 1);
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ json, 0);
		Gson gson = ByteUtils.getGson();
		// The TypeToken keeps the element type, so Gson builds ChildCat objects instead of generic
		// maps for each array element.
		cmd.catlist = gson.fromJson(json,
				new TypeToken<List<ChildCat>>() {
				}.getType());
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
		sb.append(", catlist:").append(catlist);
		return sb.toString();
	}

}
