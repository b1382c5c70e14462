/*
 * Control request carrying a whole Device as its JSON payload, encoded after the opcode byte and
 * decoded back into a new Device.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

public class CMD08_ControlDevice extends ClientCommand {
	public static final byte Command=(byte) 0X08;
    private Device status;

    public Device getStatus() {
        return status;
    }

    public void setStatus(Device status) {
        this.status = status;
    }
    public CMD08_ControlDevice() {
    	this.CMDByte=Command;
    }
    public CMD08_ControlDevice(Device status) {
    	this.CMDByte=Command;
    	this.status=status;
    }

	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		// The Device itself is serialized, so the payload is whatever Gson emits for its fields; a
		// null status gives the JSON text null.
		String json=gson.toJson(status);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			String json=new String(bytes,1,bytes.length-1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			// Replaces status with a new Device built from the JSON; an empty payload makes Gson
			// return null.
			this.status=gson.fromJson(json, Device.class);
		}else return null;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("status:").append(status);
		return sb.toString();
	}
}
