/*
 * Camera Wi-Fi operations, each sent to NativeCaller on a new thread, with no result returned
 * here. init asks the camera for three system parameter groups. save copies the chosen network
 * into the given WifiBean and sends all of its fields in one call. reboot restarts the device.
 */
package com.prirolia.activities.camera2.model;

import com.prirolia.activities.camera2.model.m.ICameraWifiSettingModel;
import com.prirolia.bean.WifiBean;
import com.prirolia.bean.WifiScanBean;

import vstc2.nativecaller.NativeCaller;

public class ICameraWifiSettingModelImpl implements ICameraWifiSettingModel {
    @Override
    public void init(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The three codes are requested in this order on one thread. Any replies are not
                // handled in this class.
                NativeCaller.PPPPGetSystemParams(strDID, 4);
                NativeCaller.PPPPGetSystemParams(strDID, 22);
                NativeCaller.PPPPGetSystemParams(strDID, 20);
            }
        }).start();
    }

    @Override
    public void save(WifiScanBean wifiScanBean, final WifiBean wifiBean, String password) {
        // A network whose security is 1 gets the password in key1. Any other security value gets
        // it in wpa_psk. The other field keeps whatever the bean already held.
        if (wifiScanBean.getSecurity() == 1) {
            wifiBean.setKey1(password);
        } else
            wifiBean.setWpa_psk(password);
        // The bean is changed on the calling thread before the worker starts, and the caller's own
        // object is the one changed.
        wifiBean.setSsid(wifiScanBean.getSsid());
        wifiBean.setAuthtype(wifiScanBean.getSecurity());
        wifiBean.setChannel(wifiScanBean.getChannel());
        wifiBean.setDbm0(wifiScanBean.getDbm0());

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fields that save does not set, such as did, enable, mode and the key bits, are
                // sent exactly as the passed bean holds them.
                NativeCaller.PPPPWifiSetting(wifiBean.getDid(), wifiBean.getEnable(),
                        wifiBean.getSsid(), wifiBean.getChannel(),
                        wifiBean.getMode(), wifiBean.getAuthtype(),
                        wifiBean.getEncryp(), wifiBean.getKeyformat(),
                        wifiBean.getDefkey(), wifiBean.getKey1(),
                        wifiBean.getKey2(), wifiBean.getKey3(),
                        wifiBean.getKey4(), wifiBean.getKey1_bits(),
                        wifiBean.getKey2_bits(), wifiBean.getKey3_bits(),
                        wifiBean.getKey4_bits(), wifiBean.getWpa_psk());
            }
        }).start();

    }

    @Override
    public void reboot(final String strDID) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                NativeCaller.PPPPRebootDevice(strDID);
            }
        }).start();
    }
}
