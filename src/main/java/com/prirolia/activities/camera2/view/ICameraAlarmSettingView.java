/*
 * Lists what an alarm-setting presenter reads from and writes to its screen: the camera id, four
 * on/off switches, four value labels given as text, and showing and hiding progress.
 */
package com.prirolia.activities.camera2.view;

/**
 * A camera's alarm screen. hideProgress: 0 save failed, 1 saved, 2 values read.
 */
public interface ICameraAlarmSettingView {
    String getUID();
    void setMobileDetection(boolean is);
    void setAlarmInput(boolean is);
    void setIOLinkage(boolean is);
    void setTFCardVideoAlarm(boolean is);
    void setMotionSensitivity(String string);
    void setIooutLevel(String string);
    void setIoin_level(String string);
    void setAlarmpresetsit(String string);
    void showProgress(String string);
    void hideProgress(int type, String string);
}
