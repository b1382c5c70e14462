/*
 * Declares the camera operations a video screen relies on, most of them keyed by a device id
 * string: starting and stopping the live stream, listening and talk audio, pushing talk audio
 * bytes, image settings such as resolution, contrast, brightness, flip and IR, local recording and
 * saving placeholder lists.
 */
package com.prirolia.activities.camera2.model.m;

import android.content.Context;

import com.prirolia.bean.PlaceholderBean;
import com.prirolia.protocol.object.device.CameraDevice;

import java.util.ArrayList;

public interface ICameraVideoModel {
    void startPPPPLivestream(   String did );
    void stopPPPPLivestream(String did);
    void startAudio(String did);
    void stopAudio(String did);
    void startTalk(String did);
    void stopTalk(String did);
    void startTalkAudioData(String did, byte[] data, int length);
    void closeSocket();
    void setResolution(String did, int resolution);
    void setControlDeviceTask(String did, int task);
    void setContrast(String did, int contrast);
    void saveCameraPlaces(Context context, ArrayList<PlaceholderBean> places);
    void updateCameraPlaces(Context context,ArrayList<PlaceholderBean> places,int index);
    void setElectricalMode(String did);
    void startRecordLocal(String did,int index);
    void stopRecordLocal(String did,int index);
    void setFlip(String did, int flip);
    CameraDevice getCameraDevice(String did);
    void setIR(String did, int ir);
    void setBrightness(String did, int brightness);
    void onDestroy(String did);

    /**
     * Works the other way from getCameraDevice, taking a device object and returning its id
     * string.
     */
    String getDiD(CameraDevice cameraDevice);
}
