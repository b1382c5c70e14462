/*
 * Modifies an existing timer with the same TimerInfo JSON payload as CMD18_AddTimerTask, differing
 * only in the command byte 0x20.
 */
package com.prirolia.protocol.cmd.client;

import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;

/**
 * 
 *<pre>
 * 修改定时器
 * </pre>
 */
public class CMD20_ModifyTimer extends CMD18_AddTimerTask {
	public static final byte Command = 0x20;

	public CMD20_ModifyTimer() {
		super();
		// Overwrites the 0x18 set by the parent constructor.
		CMDByte = Command;
	}

	public CMD20_ModifyTimer(TimerTask schedinfo, Device ctrlinfo) {
		super();
		CMDByte = Command;
		setSchedinfo(schedinfo);
		setCtrlinfo(ctrlinfo);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
