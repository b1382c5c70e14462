/*
 * Pairs a schedule entry with the control info of the device it acts on. Both fields may be null,
 * and toString prints them in parentheses.
 */
package com.prirolia.protocol.object;

import com.prirolia.protocol.object.device.Device;

/**
 * 情景中的定时器信息
 */
public class TimerInfo extends ProtocolObject {

	private static final long serialVersionUID = -3903938800594028607L;
	private TimerTask schedinfo;
	private Device ctrlinfo;
	public TimerTask getSchedinfo() {
		return schedinfo;
	}
	public void setSchedinfo(TimerTask schedinfo) {
		this.schedinfo = schedinfo;
	}
	public Device getCtrlinfo() {
		return ctrlinfo;
	}
	public void setCtrlinfo(Device ctrlinfo) {
		this.ctrlinfo = ctrlinfo;
	}
	/**
	 * Leaves both fields null until the setters are called.
	 */
	public TimerInfo() {
	}
	public TimerInfo(TimerTask schedinfo, Device ctrlinfo) {
		this.schedinfo = schedinfo;
		this.ctrlinfo = ctrlinfo;
	}
	/**
	 * Produces "(schedinfo:..., ctrlinfo:...)", with "null" for a field that was never set.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append("(");
		builder.append("schedinfo").append(":").append(schedinfo).append(", ");
		builder.append("ctrlinfo").append(":").append(ctrlinfo);
		builder.append(")");
		return builder.toString();
	}
}
