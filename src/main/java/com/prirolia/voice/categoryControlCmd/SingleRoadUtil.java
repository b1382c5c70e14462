/*
 * Switches a single-way device on or off from a voice phrase by replacing its power list with one
 * way-0 entry, and leaves the device unchanged when neither word appears.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;

/**
 * 单路设备语音控制
 */
public class SingleRoadUtil {

    public Device getDevice(String result, Device device) {

        // Removing 开关 keeps that word from matching either branch: 打开开关 becomes 打开 and turns on,
        // while 开关 alone matches nothing.
        String cmd = result.replace("开关", "");
        if (cmd.contains("开") || result.contains("Open")) { //开
            Power power = new Power();
            power.setOn(true);
            power.setWay(0);
            // Edits the device's own list in place, so getPower must return a non-null, modifiable
            // list.
            device.getPower().clear();
            device.getPower().add(power);
        } else if (cmd.contains("关") || result.contains("Close")) {//关
            Power power = new Power();
            power.setOn(false);
            power.setWay(0);
            device.getPower().clear();
            device.getPower().add(power);
        }

        return device;
    }
}
