package com.prirolia.activities.camera2.view;

/**
 * A camera's SD-card screen. hideProgress: 0 just hide, 1 format succeeded, 2 failed.
 */
public interface ICameraSDCardSettingView {
    String getDID();
    void showProgress(String string);
    void hideProgress(int type);
    void showFormatDialog();
    void setTotal(String string);
    void setRemain(String string);
    void setState(String string);
}
