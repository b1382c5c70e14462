/*
 * Applies a voice phrase to a light with two power ways: way 0 pairs with brightness1 and colour
 * temperature, and way 1 pairs with brightness2, RGB values and a mode. getDevice checks keywords
 * in a fixed order (on, off, brighter, darker, colours, white, colour mode, night light), and only
 * the first match acts. Brightness changes go to whichever way is reported on and are skipped
 * unless the device has exactly two power entries. Colour phrases switch to way 1 and white
 * switches to way 0.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;

import java.util.ArrayList;
import java.util.List;

public class RGBCUtil {
    /**
     * One list is reused by every call on this instance: branches clear and refill it, then set
     * that same object on the device.
     */
    List<Power> powerList = new ArrayList<>();
    public RGBCUtil(){

    }

    public Device getDevice(String result, Device device) {
        // On lights way 0 and leaves way 1 off, while off switches both ways off.
        if(result.contains("开") || result.contains("Open")){
            powerList.clear();
            powerList.add(new Power(0,true));
            powerList.add(new Power(1,false));
            device.setPower(powerList);
        }else if(result.contains("关")||result.contains("Close")){
            powerList.clear();
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,false));
            device.setPower(powerList);
        }else if((result.contains("亮")||result.contains("Bright")) && !result.contains("暗") && !result.contains("Dark")){
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            // Brightness is only changed on a two-way device, and any other power list size leaves
            // the device as it was.
            if(device.getPower().size()==2){
                int len;
                // If way 0 is on, brightness1 is selected, otherwise brightness2. The same test
                // picks the setter below, so a value read from one field is written back to that
                // field.
                if(device.getPower().get(0).isOn()){
                    len = lightDevice.getBrightness1();
                }else{
                    len = lightDevice.getBrightness2();
                }

                // "100" also contains "10", so exclude it from the 10% case
                if(result.contains("10") && !result.contains("100")){
                    len = 1;
                }else if(result.contains("20")){
                    len = 3;
                }else if(result.contains("30")){
                    len = 5;
                }else if(result.contains("40")){
                    len = 7;
                }else if(result.contains("50")){
                    len = 8;
                }else if(result.contains("60")){
                    len = 10;
                }else if(result.contains("70")){
                    len = 12;
                }else if(result.contains("80")){
                    len = 13;
                }else if(result.contains("90")){
                    len = 14;
                }else if(result.contains("100")){
                    len = 15;
                }else{
                    // With no percentage, brightness steps up by 4 and is capped at 15, so 12
                    // becomes 16 and then 15.
                    if(len<15){
                        len+=4;
                    }
                    if(len>15){
                        len = 15;
                    }
                }
                if(device.getPower().get(0).isOn()){
                    lightDevice.setBrightness1(len);
                }else{
                    lightDevice.setBrightness2(len);
                }
                device = lightDevice;
            }
        }else if(result.contains("暗")||result.contains("Dark")){
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            if(device.getPower().size()==2) {
                int len;
                if (device.getPower().get(0).isOn()) {
                    len = lightDevice.getBrightness1();
                } else {
                    len = lightDevice.getBrightness2();
                }

                // Darker by a percentage mirrors the bright table on the 1–15 scale: "10" gives 14
                // and "90" gives 1.
                if (result.contains("10")) {
                    len = 14;
                } else if (result.contains("20")) {
                    len = 13;
                } else if (result.contains("30")) {
                    len = 12;
                } else if (result.contains("40")) {
                    len = 10;
                } else if (result.contains("50")) {
                    len = 8;
                } else if (result.contains("60")) {
                    len = 7;
                } else if (result.contains("70")) {
                    len = 5;
                } else if (result.contains("80")) {
                    len = 3;
                } else if (result.contains("90")) {
                    len = 1;
                } else {
                    // With no percentage, brightness steps down by 4 with a floor of 1, so 4
                    // becomes 0 and then 1.
                    if (len > 0) {
                        len -= 4;
                    }
                    if (len < 1) {
                        len = 1;
                    }
                }

                if (device.getPower().get(0).isOn()) {
                    lightDevice.setBrightness1(len);
                } else {
                    lightDevice.setBrightness2(len);
                }
                device = lightDevice;
            }
        }else if(result.contains("蓝")||result.contains("Blue")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            // Each named colour sets a fixed RGB triple with each component in 0x00–0xff, selects
            // mode 0, and switches colour way 1 on with way 0 off.
            lightDevice.setR(0x00);
            lightDevice.setG(0x00);
            lightDevice.setB(0xff);
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            lightDevice.setMode(0);
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("红")||result.contains("Red")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            lightDevice.setR(0xff);
            lightDevice.setG(0x00);
            lightDevice.setB(0x00);
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            lightDevice.setMode(0);
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("绿")||result.contains("Green")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            lightDevice.setR(0x00);
            lightDevice.setG(0xff);
            lightDevice.setB(0x00);
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            lightDevice.setMode(0);
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("黄")||result.contains("Yellow")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            lightDevice.setR(0xff);
            lightDevice.setG(0xff);
            lightDevice.setB(0x00);
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            lightDevice.setMode(0);
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("粉")||result.contains("Pink")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            lightDevice.setR(0xff);
            lightDevice.setG(0x00);
            lightDevice.setB(0xff);
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            lightDevice.setMode(0);
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("紫")||result.contains("Purple")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            // Purple and orange use mixed component values rather than only 0x00 and 0xff.
            lightDevice.setR(0xa1);
            lightDevice.setG(0x12);
            lightDevice.setB(0xe3);
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            lightDevice.setMode(0);
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("橙")||result.contains("Orange")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            lightDevice.setR(0xff);
            lightDevice.setG(0xa8);
            lightDevice.setB(0x00);
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            lightDevice.setMode(0);
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("白色")||result.contains("White")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            powerList.add(new Power(0,true));
            powerList.add(new Power(1,false));
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("彩色")||result.contains("Color")){
            powerList.clear();
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            powerList.add(new Power(0,false));
            powerList.add(new Power(1,true));
            // Colour mode sets mode 1 instead of 0 and keeps the current RGB values.
            lightDevice.setMode(1);
            lightDevice.setPower(powerList);
            device = lightDevice;
        }else if(result.contains("夜灯")){
            LightRGBDevice lightDevice = (LightRGBDevice) device;
            // On a two-way device the night preset dims whichever way is on to 1, and sets colour
            // temperature 60 only for way 0. Any other power list is replaced with way 1 on at
            // brightness 1.
            if(device.getPower().size()==2) {
                if (device.getPower().get(0).isOn()) {
                    lightDevice.setBrightness1(1);
                    lightDevice.setColortemp(60);
                }else{
                    lightDevice.setBrightness2(1);
                }
            }else{
                powerList.clear();
                powerList.add(new Power(0,false));
                powerList.add(new Power(1,true));
                lightDevice.setPower(powerList);
                lightDevice.setBrightness2(1);
            }
            device = lightDevice;
        }
        return device;
    }


}
