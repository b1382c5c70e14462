package com.prirolia.util;

public class VerEmail {

	/**
	 * True for a plain address such as name@example.com.
	 */
	public static boolean verEmail(String email) {
		return email != null && email.matches("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}
}
