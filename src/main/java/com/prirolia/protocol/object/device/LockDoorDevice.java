/*
 * Extends TranDevice with an action record and a list of alarm configurations, and stamps
 * TYPE_LOCKDOOR over the 254 that TranDevice() set. The six-argument constructor fills the
 * inherited fields through setters after that same no-arg chain runs.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.history.object.SafeKindInfo;

import java.util.ArrayList;
import java.util.List;

public class LockDoorDevice extends TranDevice {
	private static final long serialVersionUID = 1L;
	private SafeKindInfo actinfo;
	/**
	 * Starts as an empty list for each instance. getAlarmconfig returns this same list, so callers
	 * that add to it change the device, and setAlarmconfig swaps the reference as given, null
	 * included.
	 */
	private List<AlarmConfig> alarmconfig = new ArrayList<AlarmConfig>();

	public LockDoorDevice() {
		setType(DeviceTypeConst.TYPE_LOCKDOOR);
	}

	public LockDoorDevice(String id, String pid, String name, String place,
			boolean isonline, String devdata) {
		setType(DeviceTypeConst.TYPE_LOCKDOOR);
		setId(id);
		setPid(pid);
		setName(name);
		setPlace(place);
		setOnline(isonline);
		setDevdata(devdata);
	}

	public List<AlarmConfig> getAlarmconfig() {
		return alarmconfig;
	}

	public void setAlarmconfig(List<AlarmConfig> alarmconfig) {
		this.alarmconfig = alarmconfig;
	}

	public SafeKindInfo getActinfo() {
		return actinfo;
	}

	public void setActinfo(SafeKindInfo actinfo) {
		this.actinfo = actinfo;
	}

	@Override
	public String toString() {
		StringBuilder sbuilder = new StringBuilder();
		// Nested wrapping gives "((" + Device text + ", devdata:x), actinfo:null, alarmconfig:[])"
		// for a fresh device with devdata "x".
		sbuilder.append("(").append(super.toString());

		sbuilder.append(", actinfo:").append(actinfo);

		sbuilder.append(", alarmconfig:").append(alarmconfig);

		sbuilder.append(")");

		return sbuilder.toString();
	}
}
