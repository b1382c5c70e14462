/*
 * Device status query holding one device id. The id is wrapped in a QueryDevice for JSON, packed
 * after the opcode by ByteUtils.packData, and unwrapped again in fromBytes. CMD10_DelDevice
 * extends this class and reaches its devid through the accessors.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.QueryDevice;

public class CMD06_QueryDeviceStatus extends ClientCommand {
    public static final byte Command=(byte) 0X06;
    private String devid;

    public String getDevid() {
        return devid;
    }

    public void setDevid(String devid) {
        this.devid = devid;
    }

    public CMD06_QueryDeviceStatus() {
    	this.CMDByte=Command;
    }
    public CMD06_QueryDeviceStatus(String devid) {
    	this.CMDByte=Command;
    	this.devid=devid;
    }


	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		// Only devid is encoded; a null id is passed to QueryDevice unchanged.
		String json=gson.toJson(new QueryDevice(this.devid));
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}


	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			// Payload text starts after the opcode byte and is decoded with the platform default
			// charset.
			String json=new String(bytes,1,bytes.length-1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			QueryDevice temp=gson.fromJson(json, QueryDevice.class);
			this.devid=temp.devid;
		}else return null;
		return this;
	}


	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("devid:").append(devid);
		return sb.toString();
	}

}
