/*
 * Wraps one string as a protocol object; toString returns that stored string itself, so it prints
 * exactly as it was set.
 */
package com.prirolia.protocol.history.object;

import com.prirolia.protocol.object.ProtocolObject;

public class AdditionalInfo extends ProtocolObject {

	private String infoJ;
	
	public String getInfoJ() {
		return infoJ;
	}
	public void setInfoJ(String infoJ) {
		this.infoJ = infoJ;
	}
	
	public AdditionalInfo(String infoJ){
		this.infoJ = infoJ;
	}

	@Override
	public String toString(){
		return infoJ;
	}
}
