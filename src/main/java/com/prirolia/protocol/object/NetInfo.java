/*
 * Carries one device's network details: id, gateway MAC, LAN IP, public IP and a wide-area flag.
 * toString prints them as a brace-wrapped key:value list.
 */
package com.prirolia.protocol.object;

/**
 * 设备网络信息
 */
public class NetInfo extends ProtocolObject {
	
	/**
	 * Fixed serialization id.
	 */
	private static final long serialVersionUID = 1L;
	
	/** 设备id **/
	private String id;
	/** 网关MAC地址 **/
	private String apmac;
	/** 设备局域网IP 没有则为空字符串 **/
	private String devip;
	/** 设备公网IP 没有则为空字符串 **/
	private String natip;
	/** 是否广域网 **/
	private boolean iscenter;
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApmac() {
		return apmac;
	}

	public void setApmac(String apmac) {
		this.apmac = apmac;
	}

	public String getDevip() {
		return devip;
	}

	public void setDevip(String devip) {
		this.devip = devip;
	}

	public String getNatip() {
		return natip;
	}

	public void setNatip(String natip) {
		this.natip = natip;
	}

	public boolean isIscenter() {
		return iscenter;
	}

	public void setIscenter(boolean iscenter) {
		this.iscenter = iscenter;
	}

	/**
	 * natip is not set here, so it stays null until setNatip is called.
	 */
	public NetInfo(String id, String apmac, String devip, boolean iscenter) {
		this.id = id;
		this.apmac = apmac;
		this.devip = devip;
		this.iscenter = iscenter;
	}

	/**
	 * A new instance prints natip:null, for example "{id:x, apmac:y, devip:z, natip:null,
	 * iscenter:false}".
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("{");
		builder.append("id").append(":").append(id).append(", ");
		builder.append("apmac").append(":").append(apmac).append(", ");
		builder.append("devip").append(":").append(devip).append(", ");
		builder.append("natip").append(":").append(natip).append(", ");
		builder.append("iscenter").append(":").append(iscenter);
		builder.append("}");
		return builder.toString();
	}
}
