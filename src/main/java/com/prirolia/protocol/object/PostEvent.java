/*
 * Pairs a received server command with a flag for whether it came over the LAN, matching the two
 * arguments of NetWorkListener.cmdRecevice.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.cmd.ServerCommand;

public class PostEvent extends ProtocolObject {

	private static final long serialVersionUID = 1L;
	private ServerCommand serverCmd;
	private boolean isLan;
	
	public PostEvent(ServerCommand serverCommand,boolean islan){
		this.serverCmd = serverCommand;
		this.isLan = islan;
	}

	public ServerCommand getServerCmd() {
		return serverCmd;
	}

	public void setServerCmd(ServerCommand serverCmd) {
		this.serverCmd = serverCmd;
	}

	public boolean isLan() {
		return isLan;
	}

	public void setLan(boolean isLan) {
		this.isLan = isLan;
	}

}
