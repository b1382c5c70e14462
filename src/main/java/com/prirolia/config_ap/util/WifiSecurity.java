/*
 * Works out a network's security type from scan results, whose SSIDs are compared bare, or from
 * saved configurations, whose SSIDs carry quotes. getCurrentWifiSecurity tries the last scan first
 * and falls back to the saved configuration matched by network id or quoted SSID.
 */
package com.prirolia.config_ap.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Security type of a network: -1 unknown, 0 open, 1 WEP, 2 WPA/WPA2 personal, 3 enterprise.
 */
public class WifiSecurity {
	public static final int SECURITY_UNKNOWN = -1;
	public static final int SECURITY_NONE = 0;
	public static final int SECURITY_WEP = 1;
	public static final int SECURITY_PSK = 2;
	public static final int SECURITY_EAP = 3;

	static int getSecurity(ScanResult result) {
		String cap = result.capabilities == null ? "" : result.capabilities;
		// The checks run in order, so a capabilities string naming WEP counts as WEP even if it
		// also names PSK. A null or empty string counts as open.
		if (cap.contains("WEP")) {
			return SECURITY_WEP;
		} else if (cap.contains("PSK")) {
			return SECURITY_PSK;
		} else if (cap.contains("EAP")) {
			return SECURITY_EAP;
		}
		return SECURITY_NONE;
	}

	static int getSecurity(WifiConfiguration config) {
		// PSK wins over EAP when both are set. A configuration with neither and no first WEP key
		// counts as open.
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
			return SECURITY_PSK;
		}
		if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
				|| config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
			return SECURITY_EAP;
		}
		return config.wepKeys != null && config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
	}

	/**
	 * From the last scan; unknown when the network is not in it.
	 */
	public static int getCipherTypeFromScanResult(Context context, String ssid) {
		WifiManager wm = WifiUtils.getManager(context);
		List<ScanResult> results = wm == null ? null : wm.getScanResults();
		if (results != null && ssid != null) {
			// The first scan result with exactly this SSID decides, so hotspots sharing a name are
			// not told apart.
			for (ScanResult result : results) {
				if (ssid.equals(result.SSID)) {
					return getSecurity(result);
				}
			}
		}
		return SECURITY_UNKNOWN;
	}

	/**
	 * The current network's type, from the last scan or else from its saved configuration.
	 */
	public static int getCurrentWifiSecurity(Context context) {
		WifiManager wm = WifiUtils.getManager(context);
		String ssid = WifiInfoUtils.getWifiSsid(context);
		if (wm == null || ssid.equals("")) {
			return SECURITY_UNKNOWN;
		}
		int type = getCipherTypeFromScanResult(context, ssid);
		if (type != SECURITY_UNKNOWN) {
			return type;
		}
		List<WifiConfiguration> configs = wm.getConfiguredNetworks();
		int netId = WifiInfoUtils.getWifiNetWorkId(context);
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// config.SSID holds the name in quotes, so the bare SSID is wrapped before
				// comparing.
				if ((netId != -1 && config.networkId == netId) || ("\"" + ssid + "\"").equals(config.SSID)) {
					return getSecurity(config);
				}
			}
		}
		return SECURITY_UNKNOWN;
	}
}
