/*
 * Scene device entry extended with a success flag. The constructor sets the flag directly and
 * fills the scene device and control information through the inherited setters.
 */
package com.prirolia.protocol.object.other;

import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;

public class SceneDeviceInfoResult extends SceneDeviceInfo {
    private static final long serialVersionUID = -4566426896855607606L;

    public boolean result;

    public SceneDeviceInfoResult() {}

    public SceneDeviceInfoResult(boolean result, SceneDevice scenedev, Device ctrlinfo){
        this.result = result;
        setScenedev(scenedev);
        setCtrlinfo(ctrlinfo);
    }
}
