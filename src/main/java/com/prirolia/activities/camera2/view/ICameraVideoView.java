/*
 * Lists what the live-camera presenter drives on its screen: the title and renderer, the layout
 * for each orientation, and the image controls (contrast, brightness, IR, both mirrors) with their
 * panels. It also covers starting and stopping recording and audio, the preset window, the control
 * task progress, and the text for setSpeed and setProvides.
 */
package com.prirolia.activities.camera2.view;

import com.prirolia.camera_config.MyRender;

/**
 * The live camera screen as CameraVideoPresenter drives it. setLayoutSwitch and setSwitch take
 * 1 portrait or 2 landscape.
 */
public interface ICameraVideoView {
    String getDeviceID();
    void hideProgress();
    void setTitle(String deviceName);
    void setRenderer(MyRender render);
    void setLayoutSwitch(int orientation);
    void setSwitch(int orientation);
    void setContrast(int contrast);
    void setBrightness(int brightness);
    void setIR(boolean isIR);
    void setVerticalMirror(boolean verticalMirror);
    void setHorizontalMirror(boolean horizontalMirror);
    void startRecordVideo();
    void stopRecordVideo();
    void startPlayAudio();
    void stopPlayAudio();
    void showContrast();
    void hideContrast();
    void showSpeed();
    void showBrightness();
    void hideBrightness();
    void showPresetBitWindow();
    void hidePresetBitWindow();
    void setVideoRecordData(int type, byte[] data, int width, int height, int time);
    void showControlTask();
    void hideControlTask();
    void setControlTask(String progress);
    void setSpeed(String netSpeed);
    void setProvides(String type);
}
