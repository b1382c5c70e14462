/*
 * Carries a server error under command byte 0xFF as an int code and an info text. getBytes wraps
 * both values in ProtocolException, turns it into JSON with the shared Gson and packs it behind
 * CMDByte. fromBytes parses the bytes after the first one as ProtocolException and copies the code
 * and info through its getters into the receiver, which it returns.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.ProtocolException;
import com.prirolia.protocol.serializer.ByteUtils;

/**
 * 将二进制数据转换成Server对象
 * 
 */
public class CMDFF_ServerException extends ServerCommand{
	/**索引标识*/	
	public final static byte Command= (byte) 0xFF;
	/*返回码*/
	private int code;
	/*异常信息*/
	private String info;
	/**
	 * 空构造
	 */
	public CMDFF_ServerException(){
		// With this constructor, code keeps the int default of 0 and info stays null until they
		// are set.
		CMDByte = Command;
	}
	/**
	 * 获得返回码
	 * @return 返回码
	 */
	public int getCode() {
		return code;
	}
	/**
	 * 设置返回码
	 * @param code 返回码
	 */
	public void setCode(int code) {
		this.code = code;
	}
	/**
	 * 获得返回信息
	 * @return 返回信息
	 */
	public String getInfo() {
		return info;
	}
	/**
	 * 设置返回信息
	 * @param info 返回信息
	 */
	public void setInfo(String info) {
		this.info = info;
	}
	/**
	 * 使用服务器返回码和信息构造ServerException服务器响应异常对象
	 * @param code 响应码
	 * @param info 异常信息
	 */
	public CMDFF_ServerException(int code,String info){
		CMDByte = Command;
		this.code = code;
		this.info = info;
	}
		
	/**
	 * 将对象转换为二进制协议数据
	 * 
	 * @return 返回二进制字节数组
	 */
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// ProtocolException is used only as the JSON carrier, so the wire format follows its
		// fields, not this class's.
		ProtocolException pe = new ProtocolException(code,info);
		String json = gson.toJson(pe);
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
		CMDFF_ServerException cmd = null;
		if (bData == null)
			return null;
		else
			cmd = this;
		// The first byte becomes CMDByte and the remaining bytes are the JSON for
		// ProtocolException.
		cmd.CMDByte = bData[0];
		String json = new String(bData, 1, bData.length - 1);		
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, 0);
		Gson gson = ByteUtils.getGson();
		ProtocolException pe = gson.fromJson(json, ProtocolException.class);
		// The code and info are read through getters, so the values stored are exactly what
		// ProtocolException's getters return.
		cmd.code = pe.getCode();
		cmd.info = pe.getInfo();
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
		// Unlike most sibling classes, the output starts directly with "code:", with no leading
		// comma.
		sb.append("code:").append(code);
		sb.append(", info:").append(info);
		return sb.toString();
	}
}
