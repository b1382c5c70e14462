/*
 * Treats null, empty and whitespace-only text alike as empty.
 */
package com.prirolia.ykan;

public class Utility {
	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
