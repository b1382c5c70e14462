package com.prirolia.activities.camera2.model.m;

import com.prirolia.bean.WifiBean;
import com.prirolia.bean.WifiScanBean;

/**
 * A camera's Wi-Fi: read the current network and the scan list, save a network, reboot to join it.
 */
public interface ICameraWifiSettingModel {
    void init(String did);
    void save(WifiScanBean wifiScanBean, WifiBean wifiBean, String password);
    void reboot(String did);
}
