package com.prirolia.protocol.object;

import java.util.List;

/**
 * A timer of one device (CMD18-CMD25): at hour:minute, on the days marked in day.
 */
public class TimerTask extends ProtocolObject {
	private static final long serialVersionUID = 1L;
	/** Made by the app (UUID); CMD22 deletes by it (schedid). */
	private String id;
	private int hour;
	private int minute;
	/** Seven flags, one per weekday. */
	private List<Boolean> day;
	private boolean repeated;
	private boolean enabled;

	public TimerTask(String id, int hour, int minute, List<Boolean> day, boolean repeated, boolean enabled) {
		this.id = id;
		this.hour = hour;
		this.minute = minute;
		this.day = day;
		this.repeated = repeated;
		this.enabled = enabled;
	}

	public String getId() {
		return id;
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMinute() {
		return minute;
	}

	public void setMinute(int minute) {
		this.minute = minute;
	}

	public List<Boolean> getDay() {
		return day;
	}

	public void setDay(List<Boolean> day) {
		this.day = day;
	}

	public boolean isRepeated() {
		return repeated;
	}

	public void setRepeated(boolean repeated) {
		this.repeated = repeated;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public String toString() {
		return "(id:" + id + ", hour:" + hour + ", minute:" + minute + ", day:" + day + ", repeated:" + repeated
				+ ", enabled:" + enabled + ")";
	}
}
