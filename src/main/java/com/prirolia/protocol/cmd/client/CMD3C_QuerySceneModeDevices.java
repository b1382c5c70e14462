/*
 * Defines command 0x3C, which reuses the single-sceneid payload of CMD30_DelScene and only swaps
 * in its own command byte.
 */
package com.prirolia.protocol.cmd.client;

public class CMD3C_QuerySceneModeDevices extends CMD30_DelScene {
	// 命令字节
	public static final byte Command = 0x3C;

	public CMD3C_QuerySceneModeDevices() {
		super();
		this.CMDByte = Command;
	}

	public CMD3C_QuerySceneModeDevices(String sceneid) {
		super();
		this.CMDByte = Command;
		this.setSceneid(sceneid);
	}

	@Override
	public String toString() {
		return super.toString();
	}
}
