/*
 * Server reply to a phone client's login that carries an account key, the client IP, a validity
 * flag and a server list. getBytes copies these four fields into a LoginKey, turns it into JSON
 * with the shared Gson from ByteUtils and packs it behind the command byte. fromBytes reads that
 * form back into the same fields and returns this same object.
 */
package com.prirolia.protocol.cmd.server;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ServerCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.LoginKey;
import com.prirolia.protocol.object.other.Server;

import java.util.List;

/**
 * 服务器端响应手机软件端登陆的协议<br>
 * 01
 */
public class CMD01_ServerLoginPermit extends ServerCommand {
	/**
	 * Command byte for this message; the constructors store it in the inherited CMDByte, which
	 * getBytes writes out.
	 */
	public static final byte Command = 0x01;

	private String key;		// server key
	private String ip;		// client ip, 客户端IP地址
	private boolean isvalid;// is valid key, 是否是有效的账户，true：有效，false:无效
	private List<com.prirolia.protocol.object.other.Server> servers; // server list,服务器列表

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public List<Server> getServers() {
		return servers;
	}

	public void setServers(List<Server> servers) {
		this.servers = servers;
	}


	public boolean isIsvalid() {
		return isvalid;
	}

	public void setIsvalid(boolean isvalid) {
		this.isvalid = isvalid;
	}

	public CMD01_ServerLoginPermit() {
		CMDByte = Command;
	}

	public CMD01_ServerLoginPermit(String key, String ip, boolean isvalid,
			List<Server> servers) {
		CMDByte = Command;
		this.key = key;
		this.ip = ip;
		this.isvalid = isvalid;
		this.servers = servers;
	}

	@Override
	public byte[] getBytes() {
		// The JSON follows LoginKey's layout, not this class's, so only these four values go on
		// the wire; a new field also has to go through LoginKey to be sent.
		LoginKey userInfo = new LoginKey(key, ip, isvalid, servers);
		Gson gson = ByteUtils.getGson();
		String string = gson.toJson(userInfo);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Generate JSON string is :\n" + string, 0);
		}
		return ByteUtils.packData(CMDByte, string);
	}

	@Override
	public ServerCommand fromBytes(byte[] bytes) {
		if (bytes == null){
			return null;
		}
		// Byte 0 is taken as the command byte without checking it against Command, so the object
		// keeps whatever byte arrived; the array must hold at least one byte, and the rest is
		// decoded with the platform default charset.
		CMDByte = bytes[0];
		String string = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			LogUtil.log(this.getClass().getName()
					+ "Read JSON string is :\n" + string, 0);
		}
		Gson gson = ByteUtils.getGson();
		LoginKey newinfo = gson.fromJson(string,LoginKey.class);
		this.key = newinfo.key;
		this.ip=newinfo.ip;
		this.isvalid = newinfo.isvalid;
		this.servers = newinfo.servers;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();

		builder.append("key:").append(key);
		builder.append(" ip:").append(ip);
		builder.append(" servers:").append(servers);
		builder.append(" isvalid:").append(isvalid);

		return builder.toString();

	}

}
