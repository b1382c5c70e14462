/*
 * Holds one alarm period, built through the constructor. start, end and enabled can change later,
 * while id and week are only reported by toString.
 */
package com.prirolia.protocol.object.device;

import com.prirolia.protocol.object.ProtocolObject;

/**
 * A period ("HH:mm:ss" to "HH:mm:ss") in which a door lock raises the open alarm.
 */
public class AlarmConfig extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	private String id;
	private String start;
	private String end;
	/**
	 * week has no getter or setter.
	 */
	private int week;
	private boolean enabled;

	public AlarmConfig(String id, String start, String end, int week, boolean enabled) {
		this.id = id;
		// start and end are stored as given; nothing here parses them or checks their order.
		this.start = start;
		this.end = end;
		this.week = week;
		this.enabled = enabled;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return "(id:" + id + ", start:" + start + ", end:" + end + ", week:" + week + ", enabled:" + enabled + ")";
	}
}
