/*
 * Request to add a slave device, carrying pass, sn, pid, name, place, group id and category id.
 * getBytes wraps them in an AddSlaveDevice whose JSON follows the opcode byte; fromBytes parses
 * that shape and copies every field back. It mirrors CMD0C_AddMasterDevice but identifies the
 * device by sn and pid instead of mac and has no reqpass flag.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.AddSlaveDevice;

public class CMD0E_AddSlaveDevice extends ClientCommand {
    public static final byte Command=(byte) 0X0E;
    private String pass;
    private String sn;
    private String pid;
    private String name;
    private String place;
    private String groupid;
    private String catid;
    public CMD0E_AddSlaveDevice() {
    	this.CMDByte=Command;
    }
    /**
     * The six-argument form leaves catid null; the seven-argument form below sets it.
     */
    public CMD0E_AddSlaveDevice(String pass, String sn, String pid, String name, String place, String groupid) {
    	this.CMDByte=Command;
    	this.pass=pass;
        this.sn = sn;
        this.pid = pid;
        this.name = name;
        this.place = place;
        this.groupid = groupid;
    }

    public CMD0E_AddSlaveDevice(String pass, String sn, String pid, String name, String place, String groupid,String catid) {
    	this.CMDByte=Command;
    	this.pass=pass;
        this.sn = sn;
        this.pid = pid;
        this.name = name;
        this.catid = catid;
        this.place = place;
        this.groupid = groupid;
    }
    
    public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		// Argument order is pass, sn, pid, name, place, groupid, catid, matching the constructors.
		String json=gson.toJson(new AddSlaveDevice(this.pass, this.sn, this.pid, this.name, this.place, this.groupid, this.catid));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			// Byte 0 is the opcode; the rest is JSON text in the platform default charset, and an
			// empty array fails at bytes[0].
			String json=new String(bytes,1,bytes.length-1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			// Gson returns null for an empty payload, and the field reads below then throw
			// NullPointerException.
			AddSlaveDevice temp=gson.fromJson(json, AddSlaveDevice.class);
        	this.name=temp.name;
        	this.pass=temp.pass;
        	this.pid=temp.pid;
        	this.place=temp.place;
        	this.sn=temp.sn;
        	this.catid=temp.catid;
        	this.groupid=temp.groupid;
		}else return null;
		return this;
	}

	@Override
	public String toString() {
		// groupid is encoded and decoded but left out of this text form.
		StringBuilder sb=new StringBuilder();
		sb.append("name:").append(name);
        sb.append(", pass:").append(pass);
        sb.append(", pid:").append(pid);
        sb.append(", place:").append(place);
        sb.append(", sn:").append(sn);
        sb.append(", catid:").append(catid);
		return sb.toString();
	}

}
