package com.prirolia.activities.camera2.view;

import com.prirolia.bean.WifiScanBean;

import java.util.ArrayList;

/**
 * A camera's Wi-Fi screen. hideProgress: 0 list read, 1 reading failed, 2 new network saved.
 */
public interface ICameraWifiSettingView {
    String getDID();
    void setWifi(String string);
    void showProgress(String string);
    void hideProgress(int type);
    void refresh(ArrayList<WifiScanBean> datas);
}
