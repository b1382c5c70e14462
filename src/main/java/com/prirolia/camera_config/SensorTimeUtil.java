package com.prirolia.camera_config;

/**
 * Builds a camera plan slot as a 32-character binary string and its int: bit 31 unused, bits 30-24
 * the weekdays (Saturday first, Sunday at bit 24), bit 23 unused, bits 22-12 the end minute, bit 11
 * unused, bits 10-0 the start minute.
 */
public class SensorTimeUtil {

	/** Minutes since midnight: (8, 5) gives 485. */
	public static int getPassMinutes(int hour, int minute) {
		return hour * 60 + minute;
	}

	/** s with the character at index set to '1': (1, "0000000") gives "0100000". */
	public static String replaceIndex(int index, String s) {
		return s.substring(0, index) + "1" + s.substring(index + 1);
	}

	/** The low 24 bits: "0", end in 11 bits, "0", start in 11 bits. */
	public static String getMinutesString(int end, int start) {
		return "0" + bits(end, 11) + "0" + bits(start, 11);
	}

	public static String get2Strings(String first, String second, String third) {
		return first + second + third;
	}

	/** Reads a binary string of up to 32 characters: "1" + 31 zeros gives Integer.MIN_VALUE. */
	public static int string32toInt(String s) {
		return (int) Long.parseLong(s, 2);
	}

	private static String bits(int value, int width) {
		String s = Integer.toBinaryString(value & ((1 << width) - 1));
		while (s.length() < width) {
			s = "0" + s;
		}
		return s;
	}
}
