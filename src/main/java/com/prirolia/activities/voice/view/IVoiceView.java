package com.prirolia.activities.voice.view;

import com.prirolia.bean.VoiceBean;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;

import java.util.List;

/**
 * The voice control screen: the chat list, the level display while listening, and the commands a
 * recognized sentence leads to.
 */
public interface IVoiceView {

    /** Asks the cloud for the devices of the scene. */
    void getScene(SceneMode sceneMode);

    /** Sends the control command of each online scene device. */
    void sentScene(List<SceneDeviceInfo> list);

    /**
     * Shows the recognized text and acts on the verdict: typeStr "Device" sends device,
     * "Scene" runs scene, anything else answers that the text was not understood.
     */
    void sentCmd(String key, String typeStr, Device device, SceneMode scene);

    void setHelp();

    /** The speech level while listening (0-30). */
    void setVoiceValue(int value);

    void setWelcome();

    void showBackView();

    void hideBackView();

    void AddItem(VoiceBean bean);

    void sendSuccess();

    void sendErrer();
}
