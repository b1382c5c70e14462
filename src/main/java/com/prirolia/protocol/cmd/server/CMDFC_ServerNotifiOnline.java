/*
 * A device list notice with command byte 0xFC that takes all storage, encoding and decoding from
 * CMD05_ServerRespondAllDeviceList and only changes CMDByte.
 */
package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**服务器通知客户端下属全部设备信息*/
public class CMDFC_ServerNotifiOnline extends CMD05_ServerRespondAllDeviceList {
	/**索引标识*/
	public final static byte Command= (byte) 0xFC;
	/*构造通知客户端下属全部设备信息*/
	public CMDFC_ServerNotifiOnline(){
		CMDByte = Command;
	}
	
	/**
	 * 构造指定设备列表的通知客户端下属全部设备信息
	 * @param deviceList 设备列表
	 */
	public CMDFC_ServerNotifiOnline(List<Device> deviceList){
		CMDByte = Command;
		// The list goes through the parent's setter, because this class has no field of its own.
		setDeviceList(deviceList);
	}
	/**
	 * 将对象转换成字符串
	 * 
	 * @return 返回对象用字符串表示 String
	 */
	@Override
	public String toString() {
		// Output matches the parent's, so 0xFC and 0x05 objects print alike.
		return super.toString();
	}
}
