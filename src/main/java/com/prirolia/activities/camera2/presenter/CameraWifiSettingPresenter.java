/*
 * Registers with BridgeService as the Wi-Fi receiver and turns its three callbacks into view
 * updates. wifiBean mirrors the camera's current settings from callBackWifiParams and is the base
 * that savePassword hands to the model. scanList gathers scan results, which arrive one network
 * per call. Both init and the bridge callbacks touch scanList, so its access is synchronized, and
 * the callbacks post their view calls to the main looper.
 */
package com.prirolia.activities.camera2.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jiachang.smart.R;
import com.prirolia.activities.camera2.model.ICameraWifiSettingModelImpl;
import com.prirolia.activities.camera2.model.m.ICameraWifiSettingModel;
import com.prirolia.activities.camera2.view.ICameraWifiSettingView;
import com.prirolia.bean.WifiBean;
import com.prirolia.bean.WifiScanBean;
import com.prirolia.camera_config.BridgeService;

import java.util.ArrayList;

/**
 * Presenter for a camera's Wi-Fi screen. It reads the camera's current network and the networks the
 * camera sees; saving a password sends the chosen network and, once the camera takes it, reboots the
 * camera so it joins. Bridge callbacks reach the view on the main looper.
 */
public class CameraWifiSettingPresenter implements BridgeService.WifiInterface {

    Context context;
    ICameraWifiSettingView iCameraWifiSettingView;
    ICameraWifiSettingModel iCameraWifiSettingModel;
    /**
     * Until callBackWifiParams fills it, savePassword sends whatever a new WifiBean holds, apart
     * from did and enable.
     */
    WifiBean wifiBean = new WifiBean();
    final ArrayList<WifiScanBean> scanList = new ArrayList<WifiScanBean>();
    Handler handler = new Handler(Looper.getMainLooper());

    public CameraWifiSettingPresenter(Context context, ICameraWifiSettingView iCameraWifiSettingView) {
        this.context = context;
        this.iCameraWifiSettingView = iCameraWifiSettingView;
        this.iCameraWifiSettingModel = new ICameraWifiSettingModelImpl();
    }

    public void init() {
        BridgeService.setWifiInterface(this);
        // Clearing under the lock drops a half-gathered scan from an earlier visit, so the new
        // list starts empty.
        synchronized (scanList) {
            scanList.clear();
        }
        iCameraWifiSettingView.showProgress(context.getResources().getString(R.string.isgetting));
        iCameraWifiSettingModel.init(iCameraWifiSettingView.getDID());
    }

    /** The password goes to key1 for a WEP network and to wpa_psk otherwise (see the model). */
    public void savePassword(WifiScanBean wifiScanBean, String password) {
        iCameraWifiSettingView.showProgress(context.getResources().getString(R.string.saving));
        // Only did and enable are set here. Every other field keeps what the last
        // callBackWifiParams stored, and the chosen network and the password come from the
        // arguments.
        wifiBean.setDid(iCameraWifiSettingView.getDID());
        wifiBean.setEnable(1);
        iCameraWifiSettingModel.save(wifiScanBean, wifiBean, password);
    }

    @Override
    public void callBackWifiParams(String did, int enable, String ssid, int channel, int mode, int authtype, int encryp,
                                   int keyformat, int defkey, String key1, String key2, String key3, String key4,
                                   int key1_bits, int key2_bits, int key3_bits, int key4_bits, String wpa_psk) {
        wifiBean.setDid(did);
        wifiBean.setEnable(enable);
        wifiBean.setSsid(ssid);
        wifiBean.setChannel(channel);
        wifiBean.setMode(mode);
        wifiBean.setAuthtype(authtype);
        wifiBean.setEncryp(encryp);
        wifiBean.setKeyformat(keyformat);
        wifiBean.setDefkey(defkey);
        wifiBean.setKey1(key1);
        wifiBean.setKey2(key2);
        wifiBean.setKey3(key3);
        wifiBean.setKey4(key4);
        wifiBean.setKey1_bits(key1_bits);
        wifiBean.setKey2_bits(key2_bits);
        wifiBean.setKey3_bits(key3_bits);
        wifiBean.setKey4_bits(key4_bits);
        wifiBean.setWpa_psk(wpa_psk);
        // Only the SSID is shown; the other fields stay in wifiBean for the next save.
        final String current = ssid;
        handler.post(new Runnable() {
            @Override
            public void run() {
                iCameraWifiSettingView.setWifi(current);
            }
        });
    }

    /** Networks are gathered until bEnd, then the list replaces the screen's one. */
    @Override
    public void callBackWifiScanResult(String did, String ssid, String mac, int security, int dbm0, int dbm1, int mode,
                                       int channel, int bEnd) {
        final ArrayList<WifiScanBean> list;
        synchronized (scanList) {
            // An entry without an SSID is skipped, but its bEnd still counts, so an empty last
            // entry still ends the scan.
            if (ssid != null && ssid.length() > 0) {
                WifiScanBean bean = new WifiScanBean();
                bean.setSsid(ssid);
                bean.setSecurity(security);
                bean.setChannel(channel);
                bean.setDbm0(dbm0);
                scanList.add(bean);
            }
            if (bEnd != 1) {
                return;
            }
            // The list is copied before it is cleared, so the posted runnable keeps its own
            // snapshot while the next scan fills scanList again.
            list = new ArrayList<WifiScanBean>(scanList);
            scanList.clear();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                iCameraWifiSettingView.refresh(list);
                iCameraWifiSettingView.hideProgress(0);
            }
        });
    }

    @Override
    public void callBackSetSystemParamsResult(final String did, int paramType, final int result) {
        // paramType is not checked, so any set result that reaches this receiver is treated as the
        // answer to the Wi-Fi save. Result 1 reboots the camera so it joins the new network and
        // shows code 2; any other result shows code 1.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (result == 1) {
                    iCameraWifiSettingModel.reboot(did);
                    iCameraWifiSettingView.hideProgress(2);
                } else {
                    iCameraWifiSettingView.hideProgress(1);
                }
            }
        });
    }
}
