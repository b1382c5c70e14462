/*
 * Describes one server endpoint: its IP address, a TCP port, a UDP port and an operator code;
 * toString renders all four in braces.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.ProtocolObject;

public class Server  extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	/**tcp端口**/
	public int aport;
	
	/**UDP端口**/
	public int dport;
	
	/**ip地址**/
	public String ip;
	
	/**
	 * 网络运营商
	 */
	public int isp;
	
	@Override
	public String toString() {
		return "{isp:" + isp + ", ip:" + ip + ", aport:" + aport + ", dport:"+dport+"}";
	}

	
}
