/*
 * Device-list request whose only payload is a hash, filled at construction with the current time
 * in milliseconds as decimal text.
 */
package com.prirolia.protocol.cmd.client;

import com.google.gson.Gson;
import com.prirolia.protocol.serializer.ByteUtils;
import com.prirolia.protocol.cmd.ClientCommand;
import com.prirolia.protocol.log.LogUtil;

public class CMD04_GetAllDeviceList extends ClientCommand {
    public static final byte Command=(byte) 0X04;
    private String hash;


    public CMD04_GetAllDeviceList() {
    	this.CMDByte=Command;
    	this.hash=System.currentTimeMillis()+"";
    }


	@Override
	public byte[] getBytes() {
		Gson gson=ByteUtils.getGson();
		// Serializes the whole object, so Gson also emits the inherited SerNum, protocolVer and
		// CMDByte fields alongside hash.
		String json=gson.toJson(this);
    	if (LogUtil.debug(0))
    		LogUtil.log(getClass().getName()+"Generate JSON string is :\n"+json,0);
		return ByteUtils.packData(this.CMDByte, json);
	}


	@Override
	public ClientCommand fromBytes(byte[] bytes) {
		if (bytes!=null) {
			this.CMDByte=bytes[0];
			this.CMDByte=bytes[0];
	    	String json=new String(bytes,1,bytes.length-1);
	    	if (LogUtil.debug(0))
	    		LogUtil.log(getClass().getName()+"Read JSON string is :\n"+json,0);
			Gson gson=ByteUtils.getGson();
			// Gson builds a fresh instance through the no-arg constructor, then overwrites hash
			// from the JSON when the key is present.
			CMD04_GetAllDeviceList temp=gson.fromJson(json, CMD04_GetAllDeviceList.class);
			this.hash=temp.hash;
		}else return null;
		return this;
	}


	@Override
	public String toString() {
		return "hash:"+hash;
	}

}
