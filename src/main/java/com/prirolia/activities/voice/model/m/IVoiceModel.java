package com.prirolia.activities.voice.model.m;

import com.prirolia.activities.voice.presenter.VoicePresenter;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * Turns a recognized sentence into a scene to run or a device command.
 */
public interface IVoiceModel {

    /**
     * Tells callbackListener "Scene" (with the scene), "Device" (with the device already set to
     * the new state) or "Errer".
     */
    void getResult(String text, String lang, List<Device> deviceList, List<SceneMode> sceneModeList,
                   VoicePresenter.CallbackListener callbackListener);
}
