package com.prirolia.util;

import java.util.Locale;

public class Tool_SysytemLanguage {

	/**
	 * The phone's language code, such as "zh" or "en".
	 */
	public static String getCurrentLanguage() {
		return Locale.getDefault().getLanguage();
	}
}
