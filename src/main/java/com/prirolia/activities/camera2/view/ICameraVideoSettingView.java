package com.prirolia.activities.camera2.view;

/**
 * A camera's recording settings screen: plan recording, loop recording and the file length in minutes.
 */
public interface ICameraVideoSettingView {
    String getUID();
    String getTime();
    void setPlanVideo(boolean is);
    void setLoopnVideo(boolean is);
    void setRecordTimer(int time);
    void showProgress(String string);
    void hideProgress(int type);
}
