/*
 * Delete request that reuses the devid of CMD06_QueryDeviceStatus and adds a force flag. It
 * replaces the parent's QueryDevice payload with a DeleteDevice holding devid and force, packed
 * after the opcode byte and parsed back in fromBytes.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;
import com.prirolia.protocol.object.other.DeleteDevice;

public class CMD10_DelDevice extends CMD06_QueryDeviceStatus {
    public static final byte Command=(byte) 0X10;
    /**
     * Starts false; only the two-argument constructor or fromBytes can set it true.
     */
    private boolean force;

    public CMD10_DelDevice() {
    	this.force=false;
    	// The parent constructor runs first and sets CMDByte to 0x06, so each constructor here
    	// must overwrite it with 0x10 afterwards.
    	this.CMDByte=Command;
    }
    public CMD10_DelDevice(String devid) {
        this.force=false;
        this.CMDByte=Command;
        this.setDevid(devid);
    }
    public CMD10_DelDevice(String devid,boolean force) {
        this.CMDByte=Command;
        this.setDevid(devid);
        this.force=force;
    }


	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		String json=gson.toJson(new DeleteDevice(this.getDevid(), this.force));
    	if (LogUtil.debug(0))
    		LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}

	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			// Skips the opcode byte and decodes the rest with the platform default charset.
			String json=new String(bytes,1,bytes.length-1);
			if (LogUtil.debug(0))
				LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			DeleteDevice temp=gson.fromJson(json, DeleteDevice.class);
        	this.setDevid(temp.devid);
        	this.force=temp.force;
		}else return null;
		return this;
	}

	@Override
	public String toString() {
		StringBuilder sb=new StringBuilder();
		sb.append("devid:").append(this.getDevid());
        sb.append(", force:").append(this.force);
		return sb.toString();
	}

}
