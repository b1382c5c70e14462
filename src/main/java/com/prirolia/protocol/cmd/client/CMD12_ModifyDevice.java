/*
 * Modify-device request whose payload is a full Device, serialized with the shared Gson after the
 * opcode byte and parsed back into a new Device in fromBytes.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.device.Device;

public class CMD12_ModifyDevice extends ClientCommand {
    public static final byte Command=(byte) 0X12;
    private Device device;

    public CMD12_ModifyDevice() {
    	this.CMDByte=Command;
    }

    public CMD12_ModifyDevice(Device s) {
    	this.CMDByte=Command;
    	this.device = s;
    }

    public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		// Gson emits whatever fields the Device has; a null device gives the JSON text null.
		String json=gson.toJson(device);
		if (LogUtil.debug(0))
			LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			// Byte 0 is the opcode; everything after it is decoded with the platform default
			// charset as JSON.
			String json=new String(bytes,1,bytes.length-1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			Device temp=gson.fromJson(json, Device.class);
			// Replaces the held device; an empty payload leaves it null because Gson returns null.
			this.device=temp;
		}else return null;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("device:").append(device);
		return sb.toString();
	}
}
