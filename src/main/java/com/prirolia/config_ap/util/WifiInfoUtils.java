package com.prirolia.config_ap.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The Wi-Fi network the phone is on now.
 */
public class WifiInfoUtils {

	static WifiInfo getInfo(Context context) {
		WifiManager wm = WifiUtils.getManager(context);
		return wm == null ? null : wm.getConnectionInfo();
	}

	/**
	 * -1 when not on Wi-Fi.
	 */
	public static int getWifiNetWorkId(Context context) {
		WifiInfo info = getInfo(context);
		return info == null ? -1 : info.getNetworkId();
	}

	/**
	 * The SSID without the quotes Android puts around it; "" when not on Wi-Fi.
	 */
	public static String getWifiSsid(Context context) {
		WifiInfo info = getInfo(context);
		String s = info == null ? null : info.getSSID();
		if (s == null || s.equals(WifiManager.UNKNOWN_SSID)) {
			return "";
		}
		if (s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"")) {
			s = s.substring(1, s.length() - 1);
		}
		return s;
	}
}
