package com.prirolia.protocol.cmd.server;

import com.prirolia.protocol.cmd.ServerCommand;

/**
 * 将二进制数据转换成Server对象
 * 
 */
public class CMDFB_ServerIdle extends ServerCommand  {
	/**索引标识*/
	public final static byte Command= (byte) 0xFB;
	/**
	 * 空构造
	 */
	public CMDFB_ServerIdle(){
		// 0xFB is held as the signed byte -5.
		CMDByte= Command;
	}
	
	/**
	 * 将对象转换为二进制协议数据
	 * 
	 * @return 返回二进制字节数组
	 */
	@Override
	public byte[] getBytes() {
		// The idle frame is the command byte alone, with no JSON body.
		return new byte[]{CMDByte};
	}
	
	/**
	 * 将二进制数据解析成数据对象
	 * @param bData 二进制数据
	 * @return 返回二进制数据解析出来的服务器对象 ServerCommand
	 */
	@Override
	public ServerCommand fromBytes(byte[] bData) {
		// Only byte 0 is read; any further bytes are ignored.
		CMDFB_ServerIdle cmd = null;
		if (bData == null)
			return null;
		else
			cmd = this;
		cmd.CMDByte = bData[0];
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
		return sb.toString();
	}
}
