package com.prirolia.config_ap;

/**
 * Step reports of ApConfigureClient, on the main thread: 1 hotspot found, 2 not found, 4 joined,
 * 5 join timed out, 6/7/8 rejoining the old Wi-Fi failed/succeeded/timed out, 9 the device answered.
 */
public interface ApConnectionNotifyCallbk {
	void onEvent(int what, Object obj);
}
