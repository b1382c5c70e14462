/*
 * Login request that travels as an opcode byte followed by JSON. getBytes copies the fields into a
 * UserInfo, serializes it with the shared Gson from ByteUtils and hands opcode and text to
 * ByteUtils.packData. fromBytes reverses this from a byte array whose first byte is the opcode.
 * Whatever the constructors or setters last set is what gets encoded.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.AppEnv;
import com.prirolia.protocol.object.UserInfo;

public class CMD02_Login extends ClientCommand {
    public static final byte Command=(byte) 0X02;
    private String username;
    private String password;
    private int offset;
    private AppEnv env;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public AppEnv getEnv() {
        return env;
    }

    public void setEnv(AppEnv env) {
        this.env = env;
    }

    public CMD02_Login() {
    	// Both constructors stamp the 0x02 opcode; the no-arg one leaves the fields for fromBytes
    	// or the setters.
    	this.CMDByte=Command;
    }
    public CMD02_Login(String name,String password,int offset,AppEnv env) {
    	this.CMDByte=Command;
    	this.username = name;
        this.password = password;
        this.offset = offset;
        this.env=env;
    }

	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		// Only name, pass, offset and env are filled; the third, phone and email slots of UserInfo
		// stay null.
		String json=gson.toJson(new UserInfo(username, password, null, null, null, offset,env));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			// Skips the opcode byte and decodes the rest with the platform default charset; an
			// empty array throws ArrayIndexOutOfBoundsException at bytes[0].
			String json=new String(bytes,1,bytes.length-1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			UserInfo temp=gson.fromJson(json, UserInfo.class);
			this.username=temp.getName();
			this.password=temp.getPass();
			this.offset=temp.getOffset();
			this.env=temp.getEnv();
		}else return null;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("username:").append(username);
		sb.append(", password:").append(password);
		sb.append(", offset:").append(offset);
		sb.append(", env:{").append(env);
		sb.append("}");
		return sb.toString();
	}

}
