package com.prirolia.config_ap.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.prirolia.util.Utils;

import java.util.List;

/**
 * Finds, joins and leaves Wi-Fi networks for the set-up flows. Remembers the hotspot last searched
 * for: its full SSID once found, and its BSSID (the device's MAC).
 */
public class WifiUtils {
	private static WifiUtils instance;
	private String ssid = "";
	private String mac = "";

	private WifiUtils() {
	}

	public static synchronized WifiUtils getInstace() {
		if (instance == null) {
			instance = new WifiUtils();
		}
		return instance;
	}

	static WifiManager getManager(Context context) {
		return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public void startScan(Context context) {
		WifiManager wm = getManager(context);
		if (wm != null) {
			if (!wm.isWifiEnabled()) {
				wm.setWifiEnabled(true);
			}
			wm.startScan();
		}
	}

	/**
	 * True when the last scan holds a network whose SSID starts with name; getSSid() and getMac()
	 * then give that network.
	 */
	public boolean searchWifi(Context context, String name) {
		ssid = name;
		WifiManager wm = getManager(context);
		List<ScanResult> results = wm == null ? null : wm.getScanResults();
		if (results != null && name != null) {
			for (ScanResult result : results) {
				if (result.SSID != null && result.SSID.startsWith(name)) {
					ssid = result.SSID;
					mac = result.BSSID == null ? "" : result.BSSID.toUpperCase();
					return true;
				}
			}
		}
		return false;
	}

	public String getSSid() {
		return ssid;
	}

	/**
	 * BSSID of the hotspot found or joined, e.g. "AA:BB:CC:DD:EE:FF".
	 */
	public String getMac() {
		return mac;
	}

	/**
	 * Saves the network (type as in WifiSecurity; unknown means WPA when a password is given)
	 * and asks to join it.
	 */
	public boolean connectWifi(Context context, String ssid, String pwd, int type) {
		WifiManager wm = getManager(context);
		if (wm == null) {
			return false;
		}
		removeWifiConfiguration(context, ssid);
		WifiConfiguration config = new WifiConfiguration();
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiSecurity.SECURITY_UNKNOWN) {
			type = pwd == null || pwd.length() == 0 ? WifiSecurity.SECURITY_NONE : WifiSecurity.SECURITY_PSK;
		}
		if (type == WifiSecurity.SECURITY_WEP) {
			config.wepKeys[0] = "\"" + pwd + "\"";
			config.wepTxKeyIndex = 0;
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else if (type == WifiSecurity.SECURITY_NONE) {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		} else {
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		}
		int netId = wm.addNetwork(config);
		return netId != -1 && wm.enableNetwork(netId, true);
	}

	public boolean isConnectWifi(Context context) {
		return Utils.isWifiConnected(context);
	}

	/**
	 * On Wi-Fi, and on the network named ssid.
	 */
	public boolean isConnectWifi(Context context, String ssid) {
		return isConnectWifi(context) && ssid != null && ssid.equals(WifiInfoUtils.getWifiSsid(context));
	}

	public void removeWifiConfiguration(Context context, String ssid) {
		WifiManager wm = getManager(context);
		List<WifiConfiguration> configs = wm == null ? null : wm.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					wm.removeNetwork(config.networkId);
				}
			}
			wm.saveConfiguration();
		}
	}

	/**
	 * Rejoins a saved network, by id or else by its SSID.
	 */
	public boolean connectToConfigredWifi(Context context, String ssid, int netWorkId) {
		WifiManager wm = getManager(context);
		if (wm == null) {
			return false;
		}
		if (netWorkId == -1) {
			List<WifiConfiguration> configs = wm.getConfiguredNetworks();
			if (configs != null) {
				for (WifiConfiguration config : configs) {
					if (("\"" + ssid + "\"").equals(config.SSID)) {
						netWorkId = config.networkId;
					}
				}
			}
		}
		return netWorkId != -1 && wm.enableNetwork(netWorkId, true);
	}
}
