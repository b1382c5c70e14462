/*
 * Operation result that also carries the affected timer and the device state its action targets.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;

public class TimerOperationResult extends ServerResult{
	private static final long serialVersionUID = -2854588406434785893L;
	/**操作的定时器的信息**/
	public TimerTask schedinfo;
	/**定时器目标动作的设备信息**/
	public Device ctrlinfo;
	public TimerOperationResult() {}
	public TimerOperationResult(boolean result, TimerTask task, Device status) {
		this.result = result;
		this.schedinfo = task;
		this.ctrlinfo = status;
	}
	@Override
	public String toString() {
		// Calls toString on both fields directly, so both must be set before this runs; the result
		// flag is not included.
		return "schedinfo:"+schedinfo.toString() + ", ctrlinfo:"+ctrlinfo.toString();
	}
}
