/*
 * Sets a timer plug's devdata to 81 for an on phrase or 80 for an off phrase, after removing 开关 so
 * that word alone matches neither.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * 定时插座语音控制
 */
public class TimerPlugUtil {

    public Device getDevice(String result, Device device) {
        // Throws ClassCastException if device is not a TranDevice.
        TranDevice tranDevice = (TranDevice) device;

        String cmd = result.replace("开关", "");
        if (cmd.contains("开") || cmd.contains("Open")) { //开
            tranDevice.setDevdata("81");
        } else if (cmd.contains("关") || cmd.contains("Close")) {//关
            tranDevice.setDevdata("80");
        }

        return tranDevice;
    }
}
