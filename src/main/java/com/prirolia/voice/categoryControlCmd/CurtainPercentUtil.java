/*
 * Rewrites the hex-style data string of a transparent curtain device from a voice phrase.
 * getDevice copies devdata into a buffer and overwrites characters 8–11 with a four-character
 * command. For percentage phrases it also writes a two-character value into characters 12–13, then
 * stores the result back on the same device. Strings shorter than 14 characters are left
 * unchanged, and a phrase that matches no keyword is written back as it was.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

/**
 * 类描述：窗帘百分比控制
 */
public class CurtainPercentUtil {
    /**
     * The device must be a TranDevice or the cast throws. The same object is returned, so callers
     * see devdata changed in place.
     */
    public Device getDevice(String result, Device device) {
        TranDevice tranDevice = (TranDevice) device;
        String recvdata = tranDevice.getDevdata();
        StringBuffer sb = new StringBuffer(recvdata);
        // Both replacements reach index 14, so this guard keeps each replace within the string.
        if(sb.length()>=14){
            // Open is tested before close and pause, so a phrase holding several of these words
            // acts as open.
            if(result.contains("开") || result.contains("Open")){
                // "100" also contains "10", so exclude it from the 10% case
                if(result.contains("10") && !result.contains("100")){
                    // Open by a percentage writes "0101" and a value that falls as the percent
                    // rises: "10" gives "09", "50" gives "05" and "100" gives "00".
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("09"));
                }else if(result.contains("20")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("08"));
                }else if(result.contains("30")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("07"));
                }else if(result.contains("40")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("06"));
                }else if(result.contains("50")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("05"));
                }else if(result.contains("60")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("04"));
                }else if(result.contains("70")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("03"));
                }else if(result.contains("80")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("02"));
                }else if(result.contains("90")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("01"));
                }else if(result.contains("100")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("00"));
                }else{
                    // Open with no percentage writes only the command field and keeps characters
                    // 12–13 as they were.
                    sb.replace(8, 12, "8080");
                }
            }else if(result.contains("关")||result.contains("Close")){
                // "100" also contains "10", so exclude it from the 10% case
                if(result.contains("10") && !result.contains("100")){
                    // Close by a percentage uses the same "0101" field with a value that rises
                    // with the percent: "10" gives "01", "90" gives "09" and "100" gives "0B".
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("01"));
                }else if(result.contains("20")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("02"));
                }else if(result.contains("30")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("03"));
                }else if(result.contains("40")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("04"));
                }else if(result.contains("50")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("05"));
                }else if(result.contains("60")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("06"));
                }else if(result.contains("70")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("07"));
                }else if(result.contains("80")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("08"));
                }else if(result.contains("90")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("09"));
                }else if(result.contains("100")){
                    sb.replace(8, 12, "0101");
                    sb.replace(12, 14, String.valueOf("0B"));
                }else{
                    // Close with no percentage writes "4040", where open uses "8080" and pause
                    // "2020".
                    sb.replace(8, 12, "4040");
                }
            }else if(result.contains("停")||result.contains("Pause")){
                sb.replace(8, 12, "2020");
            }
            // The buffer is written back even when no branch changed it.
            tranDevice.setDevdata(sb.toString());
        }
        return device;
    }
}
