/*
 * Request to add a master device, carrying password, mac, name, place, group id, category id and a
 * reqpass flag. getBytes copies them into an AddMasterDevice, serializes it with the shared Gson
 * and packs it after the opcode byte; fromBytes parses the same shape and copies each field back,
 * mapping its pass to password. Constructors set everything except reqpass, which starts false and
 * changes only through setReqpass or fromBytes.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.AddMasterDevice;

public class CMD0C_AddMasterDevice extends ClientCommand {
    public static final byte Command=(byte) 0X0C;
    private String password;
    private String mac;
    private String name;
    private String place;
    private String groupid;
    private String catid;
    private boolean reqpass;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMac() {
        return mac;
    }

    public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public void setMac(String mac) {
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public boolean isReqpass() {
        return reqpass;
    }

    public void setReqpass(boolean reqpass) {
        this.reqpass = reqpass;
    }

    public CMD0C_AddMasterDevice() {
    	this.CMDByte=Command;
    }
    /**
     * Leaves catid null; use the six-argument form or setCatid when a category is needed.
     */
    public CMD0C_AddMasterDevice(String pass, String mac, String name, String place, String groupid) {
    	this.CMDByte=Command;
        this.password=pass;
        this.mac = mac;
        this.name = name;
        this.place = place;
        this.groupid = groupid;
    }
    
    public CMD0C_AddMasterDevice(String pass, String mac, String name, String place, String groupid,String catid) {
    	this.CMDByte=Command;
        this.password=pass;
        this.mac = mac;
        this.name = name;
        this.place = place;
        this.groupid = groupid;
        this.catid = catid;
    }


	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		// AddMasterDevice takes reqpass as its fifth argument, between place and groupid, so the
		// order differs from this class's constructors.
		String json=gson.toJson(new AddMasterDevice(this.password, this.mac, this.name, this.place,this.reqpass, this.groupid, this.catid));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			// Opcode occupies byte 0; the JSON text runs from byte 1 to the end, decoded with the
			// platform default charset.
			String json=new String(bytes,1,bytes.length-1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			AddMasterDevice temp=gson.fromJson(json, AddMasterDevice.class);
        	this.name=temp.name;
        	this.mac=temp.mac;
        	// The payload names the password field pass.
        	this.password=temp.pass;
        	this.place=temp.place;
        	this.groupid=temp.groupid;
        	this.reqpass=temp.reqpass;
        	this.catid=temp.catid;
		}else return null;
		return this;
	}

	@Override
	public String toString() {
		// groupid is left out of the text form, though it is encoded and decoded.
		StringBuilder sb=new StringBuilder();
		sb.append("mac:").append(mac);
        sb.append(", password:").append(password);
        sb.append(", name:").append(name);
        sb.append(", place:").append(place);
        sb.append(", reqpass:").append(reqpass);
        sb.append(", catid:").append(catid);
		return sb.toString();
	}

}
