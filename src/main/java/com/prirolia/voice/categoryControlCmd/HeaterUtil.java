/*
 * Sets the on/off field of a floor-heating device's data string from a voice phrase. It writes
 * "80" for on or "00" for off into characters 12–13, and writes "67" into characters 8–9 whenever
 * the string has at least 40 characters.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * 类描述：地暖控制
 */
public class HeaterUtil {
    public Device getDevice(String result, Device device) {
        TranDevice tranDevice = (TranDevice) device;
        if(tranDevice.getDevdata().length()>=40){
            StringBuffer sb = new StringBuffer(tranDevice.getDevdata());
            if(result.contains("开") || result.contains("Open")){
                sb.replace(12, 14, "80");
            }else if(result.contains("关")||result.contains("Close")){
                sb.replace(12, 14, "00");
            }
            // Integer.toHexString(0x67) gives "67", exactly two characters, which matches the
            // two-character slot it replaces.
            int len = 0x67;
            sb.replace(8,10,Integer.toHexString(len));
            tranDevice.setDevdata(sb.toString());
            device = tranDevice;
        }
        return device;
    }
}
