package com.prirolia.util;

import java.util.TimeZone;

public class Tool_TimeZone {

	/**
	 * The phone's offset from UTC in ms, without daylight saving.
	 */
	public static int getDefaultTimeZoneRawOffset() {
		return TimeZone.getDefault().getRawOffset();
	}
}
