/*
 * Turns a recognised voice phrase into new state on a cold/warm light device and returns that
 * device. getDevice tests the phrase for keywords in a fixed order: on, off, brighter, darker,
 * warmer, cooler, night light. The first match wins, so a phrase that holds both an on word and a
 * brightness word only switches the light on. Every branch after off also switches way 0 on. A
 * phrase that matches nothing returns the device untouched.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;

import java.util.ArrayList;
import java.util.List;

public class CWUtil {
    /**
     * One list is shared by all calls on this instance: each branch clears and refills it, then
     * hands that same list object to the device.
     */
    List<Power> powerList = new ArrayList<>();
    public CWUtil(){

    }

    /**
     * Brightness is kept on a 1 to 15 scale and colour temperature on 0 to 127. Every branch
     * except on and off casts to LightCWDevice, so those phrases need that device type.
     */
    public Device getDevice(String result, Device device) {
        if(result.contains("开") || result.contains("Open")){
            powerList.clear();
            powerList.add(new Power(0,true));
            device.setPower(powerList);
        }else if(result.contains("关")||result.contains("Close")){
            powerList.clear();
            powerList.add(new Power(0,false));
            device.setPower(powerList);
        }else if((result.contains("亮")||result.contains("Bright")) && !result.contains("暗") && !result.contains("Dark")){
            LightCWDevice lightDevice = (LightCWDevice) device;
            powerList.clear();
            powerList.add(new Power(0,true));
            lightDevice.setPower(powerList);
            // "100" also contains "10", so exclude it from the 10% case
            if(result.contains("10") && !result.contains("100")){
                // Percent words map onto the 1–15 scale, for example "50" gives 8 and "100" gives
                // 15.
                lightDevice.setBrightness(1);
            }else if(result.contains("20")){
                lightDevice.setBrightness(3);
            }else if(result.contains("30")){
                lightDevice.setBrightness(5);
            }else if(result.contains("40")){
                lightDevice.setBrightness(7);
            }else if(result.contains("50")){
                lightDevice.setBrightness(8);
            }else if(result.contains("60")){
                lightDevice.setBrightness(10);
            }else if(result.contains("70")){
                lightDevice.setBrightness(12);
            }else if(result.contains("80")){
                lightDevice.setBrightness(13);
            }else if(result.contains("90")){
                lightDevice.setBrightness(14);
            }else if(result.contains("100")){
                lightDevice.setBrightness(15);
            }else{
                // With no percent given, brightness steps up by 4 and is capped at 15, so 13
                // becomes 17 and then 15.
                int len = lightDevice.getBrightness();
                if(len<15){
                    len+=4;
                }
                if(len>15){
                    len = 15;
                }
                lightDevice.setBrightness(len);
            }
            device = lightDevice;
        }else if(result.contains("暗")||result.contains("Dark")){
            LightCWDevice lightDevice = (LightCWDevice) device;
            powerList.clear();
            powerList.add(new Power(0,true));
            lightDevice.setPower(powerList);

            // Darker by a percentage mirrors the bright table: "10" leaves 14 and "90" leaves 1.
            if(result.contains("10")){
                lightDevice.setBrightness(14);
            }else if(result.contains("20")){
                lightDevice.setBrightness(13);
            }else if(result.contains("30")){
                lightDevice.setBrightness(12);
            }else if(result.contains("40")){
                lightDevice.setBrightness(10);
            }else if(result.contains("50")){
                lightDevice.setBrightness(8);
            }else if(result.contains("60")){
                lightDevice.setBrightness(7);
            }else if(result.contains("70")){
                lightDevice.setBrightness(5);
            }else if(result.contains("80")){
                lightDevice.setBrightness(3);
            }else if(result.contains("90")){
                lightDevice.setBrightness(1);
            }else{
                // With no percent given, brightness steps down by 4 with a floor of 1, so 3
                // becomes -1 and then 1, and the light never reaches 0 here.
                int len = lightDevice.getBrightness();
                if(len>0){
                    len-=4;
                }
                if(len<1){
                    len = 1;
                }
                lightDevice.setBrightness(len);
            }
            device = lightDevice;
        }else if(result.contains("暖")){
            LightCWDevice lightDevice = (LightCWDevice) device;
            // Warmer lowers the temperature by 30 with a floor of 0, so 20 becomes -10 and then 0.
            int colortemp = lightDevice.getColortemp();
            if(colortemp>0){
                colortemp-=30;
            }
            if(colortemp<0){
                colortemp = 0;
            }
            lightDevice.setColortemp(colortemp);
            powerList.clear();
            powerList.add(new Power(0,true));
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("冷")){
            LightCWDevice lightDevice = (LightCWDevice) device;
            int colortemp = lightDevice.getColortemp();
            // Cooler raises the temperature by 30 with a ceiling of 127, so 100 becomes 130 and
            // then 127.
            if(colortemp<127){
                colortemp+=30;
            }
            if(colortemp>127){
                colortemp = 127;
            }
            lightDevice.setColortemp(colortemp);
            powerList.clear();
            powerList.add(new Power(0,true));
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("夜灯")){
            // Night light is a fixed preset: the lowest brightness of 1 and colour temperature 60,
            // with way 0 switched on.
            LightCWDevice lightDevice = (LightCWDevice) device;
            lightDevice.setBrightness(1);
            lightDevice.setColortemp(60);
            powerList.clear();
            powerList.add(new Power(0,true));
            lightDevice.setPower(powerList);
            device = lightDevice;
        }
        return device;
    }


}
