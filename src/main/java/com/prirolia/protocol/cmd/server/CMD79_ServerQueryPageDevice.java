/*
 * Packs one page of devices, made of a PageDevice query and a list of Device, under command byte
 * 0x79. getBytes serialises a copy of this class holding the same query and list and packs the
 * JSON behind CMDByte. fromBytes parses the JSON as CMD78_Object and takes the query and device
 * list through its getters. The decoded values are written into the receiver, which is also the
 * returned object. The two classes must therefore keep matching field names for the query and
 * device list to survive a round trip.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.PageDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.other.CMD78_Object;
import com.prirolia.protocol.serializer.ByteUtils;

import java.util.List;

public class CMD79_ServerQueryPageDevice extends ServerCommand {
	public static final byte Command = (byte) 0x79;

	/* 分页信息包 */
	private PageDevice query;

	/* 服务器该页的设备列表 */
	private List<Device> dev_list;

	/**
	 * 得到分页信息包
	 * 
	 * @return 分页信息包
	 */
	public PageDevice getQuery() {
		return query;
	}

	/**
	 * 设置分页信息包
	 * 
	 * @param queryInfo
	 *            分页信息包
	 */
	public void setQuery(PageDevice queryInfo) {
		this.query = queryInfo;
	}

	/**
	 * 得到服务器该页的设备列表
	 * 
	 * @return 返回设备列表
	 */
	public List<Device> getDev_list() {
		return dev_list;
	}

	/**
	 * 设置服务器该页的设备列表
	 * 
	 * @param dev_list
	 *            列表
	 */
	public void setDev_list(List<Device> dev_list) {
		this.dev_list = dev_list;
	}

	/**
	 * 构造空的按用户标识分页的设备包
	 */
	public CMD79_ServerQueryPageDevice() {
		CMDByte = Command;
	}
	/**
	 * Stores the query and list as given, with no copy and no null check.
	 */
	public CMD79_ServerQueryPageDevice(PageDevice query,List<Device> dev_list) {
		CMDByte = Command;
		this.query = query;
		this.dev_list = dev_list;
		
	}
	/**
	 * 将对象转换为二进制协议数据
	 * 
	 * @return 返回二进制字节数组
	 */
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// The copy has the same query and list references, so the JSON fields carry this object's
		// current values.
		String json = gson.toJson(new CMD79_ServerQueryPageDevice(query,
				dev_list));
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Generate JSON string is :\n"
					+ json, 0);

		return ByteUtils.packData(CMDByte, json);
	}

	/**
	 * 将二进制数据解析成数据对象
	 * 
	 * @param bData
	 *            二进制数据
	 * @return 返回二进制数据解析出来的服务器对象 ServerCommand
	 */
	@Override
	public ServerCommand fromBytes(byte[] bData) {
		CMD79_ServerQueryPageDevice cmd = null;
		if (bData == null)
			return null;
		else
			cmd = this;
		cmd.CMDByte = bData[0];
		cmd.CMDByte = bData[0];
		// For a 5-byte array, bytes 1 to 4 become the JSON text, decoded with the platform default
		// charset.
		String json = new String(bData, 1, bData.length - 1);		
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n"
					+ json, 0);
		Gson gson = ByteUtils.getGson();
		CMD78_Object CMDobj = gson.fromJson(json, CMD78_Object.class);
		// The values come through CMD78_Object's getters rather than direct field access.
		cmd.query = CMDobj.getQuery();
		cmd.dev_list = CMDobj.getDev_list();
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
		// The output starts with ", " and relies on PageDevice's and Device's toString.
		sb.append(", query:").append(query);
		sb.append(", dev_list:").append(dev_list);
		return sb.toString();
	}
}
