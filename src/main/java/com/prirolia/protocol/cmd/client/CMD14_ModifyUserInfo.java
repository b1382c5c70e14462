/*
 * Carries a request to change the user's information as command byte 0x14 followed by JSON, with a
 * changepass flag, the old password and a UserInfo. getBytes copies the three fields into a
 * CMD14_Object, serializes it with the shared Gson from ByteUtils and hands the text to
 * ByteUtils.packData. fromBytes reverses this: byte 0 becomes the command, and the rest is decoded
 * as a CMD14_Object whose fields are copied back.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.UserInfo;
import com.prirolia.protocol.object.other.CMD14_Object;

/**
 * <pre>
 * 修改用户信息
 * </pre>
 */
public class CMD14_ModifyUserInfo extends ClientCommand {
	public static final byte Command = 0x14;

	/**
	 * Flag sent alongside oldpass and info; this class only carries it and never branches on it.
	 */
	private boolean changepass;
	/**
	 * 旧密码
	 */
	private String oldpass;
	/**
	 * 用户信息
	 */
	private UserInfo info;

	public boolean isChangepass() {
		return changepass;
	}

	public void setChangepass(boolean changepass) {
		this.changepass = changepass;
	}

	public String getOldpass() {
		return oldpass;
	}

	public void setOldpass(String oldpass) {
		this.oldpass = oldpass;
	}

	public UserInfo getInfo() {
		return info;
	}

	public void setInfo(UserInfo info) {
		this.info = info;
	}

	public CMD14_ModifyUserInfo() {
		CMDByte = Command;
	}

	public CMD14_ModifyUserInfo(boolean changepass, String oldpass, UserInfo newValue) {
		CMDByte = Command;
		this.changepass = changepass;
		this.oldpass = oldpass;
		this.info = newValue;
	}

	@Override
	public byte[] getBytes() {
		Gson gson = ByteUtils.getGson();
		// The holder is built fresh on each call, so the packet reflects the field values at that
		// moment.
		CMD14_Object temp = new CMD14_Object(this.changepass, this.oldpass, this.info);
		String con = gson.toJson(temp);
		if (LogUtil.debug(0)) {
			// the JSON carries passwords, so only its length is logged
			LogUtil.log(getClass().getName() + "Generate JSON string, length :" + con.length(), 0);
		}
		return ByteUtils.packData(CMDByte, con);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		// Expects at least the command byte, because an empty array fails here. The byte is stored
		// as received and is not compared with Command.
		CMDByte = bytes[0];
		// Everything after byte 0 is the JSON text, so a one-byte array yields an empty string.
		String con = new String(bytes, 1, bytes.length - 1);
		if (LogUtil.debug(0)) {
			// the JSON carries passwords, so only its length is logged
			LogUtil.log(getClass().getName() + "Read JSON string, length :" + con.length(), 0);
		}
		Gson gson = ByteUtils.getGson();
		CMD14_Object temp = gson.fromJson(con, CMD14_Object.class);
		this.changepass = temp.changepass;
		this.oldpass = temp.oldpass;
		// All three fields are replaced, so values set before fromBytes do not survive.
		this.info = temp.info;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("changepass:").append(changepass);
		builder.append(", oldpass:").append(oldpass);
		builder.append(", info:{").append(info);
		builder.append("}");
		return builder.toString();
	}

}
