package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.CMDFA_Object;
import com.prirolia.protocol.serializer.ByteUtils;

/**
 * 将二进制数据转换成Server对象
 * 
 */
public class CMDFA_ServerQueryNotification extends ServerCommand  {
	/**索引标识*/
	public final static byte Command= (byte) 0xFA;
	/* 通知标识*/
	private String ntfid;	
	/* 用户ID */
	private String uid;	
	/* 设备ID */
	private String devid;	
	/* 报警级别 */
	private String emglevel;
	/* 通知消息 */
	private String message;
	/* 通知时间*/
	private String ntftime;
	/**
	 * 空构造
	 */
	public CMDFA_ServerQueryNotification(){
		// The constant is stored as a signed byte, so 0xFA is held as -6. Compare against Command,
		// not the int 0xFA.
		CMDByte = Command;
	}
	
	/**
	 * 返回通知标识
	 * @return 返回通知标识
	 */
	public String getNtfid() {
		return ntfid;
	}
	/**
	 * 设置通知标识
	 * @param ntfid 通知标识
	 */
	public void setNtfid(String ntfid) {
		this.ntfid = ntfid;
	}
	/**
	 * 返回用户ID
	 * @return 返回用户ID
	 */
	public String getUid() {
		return uid;
	}
	/**
	 * 设置用户ID
	 * @param uid 用户ID
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}
	/**
	 * 返回设备ID
	 * @return 返回设备ID
	 */
	public String getDevid() {
		return devid;
	}
	/**
	 * 设置设备ID
	 * @param devid 设备ID
	 */
	public void setDevid(String devid) {
		this.devid = devid;
	}
	/**
	 * 返回报警级别
	 * @return 返回报警级别
	 */
	public String getEmglevel() {
		return emglevel;
	}
	/**
	 * 设置报警级别
	 * @param emglevel 报警级别
	 */
	public void setEmglevel(String emglevel) {
		this.emglevel = emglevel;
	}
	/**
	 * 返回通知消息
	 * @return 返回通知消息
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * 设置通知消息
	 * @param message 通知消息
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * 返回通知时间
	 * @return 返回通知时间
	 */
	public String getNtftime() {
		return ntftime;
	}
	/**
	 * 设置通知时间
	 * @param ntftime 通知时间
	 */
	public void setNtftime(String ntftime) {
		this.ntftime = ntftime;
	}
	/**
	 * 将对象转换为二进制协议数据
	 * 
	 * @return 返回二进制字节数组
	 */
	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// All six arguments are Strings, so only their position ties them to CMDFA_Object's
		// fields: ntfid, uid, devid, emglevel, message, ntftime. A swap compiles and silently
		// mislabels the data.
		String json = gson.toJson(new CMDFA_Object(ntfid,uid,devid,emglevel,message,ntftime));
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
		// Updates and returns this instance. The frame is one command byte followed by JSON. An
		// empty array fails at bData[0] with ArrayIndexOutOfBoundsException, and a lone command
		// byte leaves CMDobj null.
		CMDFA_ServerQueryNotification cmd = null;
		if (bData == null)
			return null;
		else
			cmd = this;
		cmd.CMDByte = bData[0];
		String json = new String(bData, 1, bData.length - 1);	
		if (LogUtil.debug(0))
			LogUtil.log(this.getClass().getName() + "Read JSON string is :\n" + json, 0);
		Gson gson = ByteUtils.getGson();
		CMDFA_Object CMDobj = gson.fromJson(json, CMDFA_Object.class);
		cmd.ntfid = CMDobj.ntfid;
		cmd.uid = CMDobj.uid;
		cmd.devid = CMDobj.devid;
		cmd.emglevel = CMDobj.emglevel;
		cmd.message = CMDobj.message;
		cmd.ntftime = CMDobj.ntftime;		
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
		// Unlike the other commands, this text starts without a leading comma.
		sb.append("ntfid:").append(ntfid);
		sb.append(", uid:").append(uid);
		sb.append(", devid:").append(devid);
		sb.append(", emglevel:").append(emglevel);
		sb.append(", message:").append(message);
		sb.append(", ntftime:").append(ntftime);
		return sb.toString();
	}
}
