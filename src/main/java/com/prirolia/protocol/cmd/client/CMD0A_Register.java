/*
 * Registration request carrying username, password, phone, email and an AppEnv. getBytes maps them
 * into a UserInfo and packs its JSON after the opcode byte; fromBytes reads the same UserInfo back
 * and copies each field out. It shares the UserInfo payload shape with CMD02_Login, so on the wire
 * the two differ by opcode and by which UserInfo slots are filled.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.AppEnv;
import com.prirolia.protocol.object.UserInfo;

public class CMD0A_Register extends ClientCommand{
    public static final byte Command=(byte) 0X0A;
    private String username;
    private String password;
    private String phone;
    private String email;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public AppEnv getEnv() {
        return env;
    }

    public void setEnv(AppEnv env) {
        this.env = env;
    }

    public CMD0A_Register() {
    	this.CMDByte=Command;
    }
    public CMD0A_Register(String name,String password,String phone,String email,AppEnv env) {
    	this.CMDByte=Command;
    	this.username=name;
    	this.password=password;
    	this.phone=phone;
    	this.email=email;
        this.env=env;
    }


	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		// Phone and email fill the fourth and fifth UserInfo slots, the third stays null, and the
		// offset slot is fixed at 0, the slot that login fills with its own offset.
		String json=gson.toJson(new UserInfo(username, password, null, phone, email, 0,env));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			// bytes[0] must be the opcode; the remaining bytes are decoded with the platform
			// default charset before Gson parsing.
			String json=new String(bytes,1,bytes.length-1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			UserInfo temp=gson.fromJson(json, UserInfo.class);
			this.username=temp.getName();
			this.password=temp.getPass();
			this.phone=temp.getPhone();
			this.email=temp.getEmail();
			// The UserInfo offset is not read here, so any offset in the payload is dropped.
			this.env=temp.getEnv();
		}else return null;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("username:").append(username);
		sb.append(", password:").append(password);
		sb.append(", phone:").append(phone);
		sb.append(", email:").append(email);
		sb.append(", env:{").append(env);
		sb.append("}");
		return sb.toString();
	}
    
}
