/*
 * Turns a recognised voice phrase into state changes on a two-way light device and returns the
 * same device object. getDevice tests the phrase for Chinese or English keywords in a fixed order
 * and runs only the first branch that matches, so a phrase holding several keywords acts on the
 * earliest one. Each branch that sets power clears the single powerList field and refills it with
 * two entries before passing it to setPower, so calls on one instance must not overlap. Brightness
 * and colour-temperature changes read the device's current value, adjust it and write it back.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * RGBCW语音控制
 */
public class RGBCWUtil {

    /**
     * Reused across calls; every branch that changes power clears it first, so entries from an
     * earlier call never carry over into the list given to setPower.
     */
    List<Power> powerList = new ArrayList<>();

    /**
     * result must not be null. Branches after on and off cast device to LightRGBDevice and throw
     * ClassCastException for any other type, and a phrase that matches no keyword returns the
     * device untouched.
     */
    public Device getDevice(String result, Device device) {

        // Turning on lights way 0 only and switches way 1 off. 开 is tested before 关, so a phrase
        // holding both, such as one containing 开关, takes this branch.
        if (result.contains("开") || result.contains("Open")) { //开
            powerList.clear();
            powerList.add(new Power(0, true));
            powerList.add(new Power(1, false));
            device.setPower(powerList);
        } else if (result.contains("关") || result.contains("Close")) {//关
            // Off clears both ways, not just the one that was lit.
            powerList.clear();
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, false));
            device.setPower(powerList);
        } else if ((result.contains("亮") || result.contains("Bright"))
                && !result.contains("暗") && !result.contains("Dark")) {//亮
            // Only a bright word without any dark word reaches here; a phrase with both falls
            // through to the dark branch below.
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;

            // Only a device that already reports two power entries is adjusted; with any other
            // count nothing changes and the device is returned as it came.
            if (device.getPower().size() == 2) {
                int bright;
                // The first power entry decides which level is adjusted: brightness1 when it is
                // on, otherwise brightness2.
                if (device.getPower().get(0).isOn()) {
                    bright = lightRGBDevice.getBrightness1();
                } else {
                    bright = lightRGBDevice.getBrightness2();
                }

                // "100" must be checked before "10", which it contains
                if (result.contains("100")) {
                    // Spoken percentages map onto a 1 to 15 scale, for example 50 gives 8 and 90
                    // gives 14.
                    bright = 15;
                } else if (result.contains("10")) {
                    bright = 1;
                } else if (result.contains("20")) {
                    bright = 3;
                } else if (result.contains("30")) {
                    bright = 5;
                } else if (result.contains("40")) {
                    bright = 7;
                } else if (result.contains("50")) {
                    bright = 8;
                } else if (result.contains("60")) {
                    bright = 10;
                } else if (result.contains("70")) {
                    bright = 12;
                } else if (result.contains("80")) {
                    bright = 13;
                } else if (result.contains("90")) {
                    bright = 14;
                } else {
                    // No percentage heard: step up by 4 and cap at 15, so 9 becomes 13, 13 becomes
                    // 17 and is clamped to 15, and 15 stays 15.
                    if (bright < 15) {
                        bright += 4;
                    }
                    if (bright > 15) {
                        bright = 15;
                    }
                }

                // Writes back to the same field that was read above, chosen by the same test.
                if (device.getPower().get(0).isOn()) {
                    lightRGBDevice.setBrightness1(bright);
                } else {
                    lightRGBDevice.setBrightness2(bright);
                }
                // Same object as the parameter; the assignment only feeds the single return at the
                // end.
                device = lightRGBDevice;
            }
        } else if (result.contains("暗") || result.contains("Dark")) {//暗
            // Same two-entry guard and brightness1 or brightness2 choice as the bright branch.
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;

            if (device.getPower().size() == 2) {
                int bright;
                if (device.getPower().get(0).isOn()) {
                    bright = lightRGBDevice.getBrightness1();
                } else {
                    bright = lightRGBDevice.getBrightness2();
                }

                // This table runs the other way from the bright branch: darker by 10 gives 14, by
                // 50 gives 8, by 90 gives 1.
                if (result.contains("10")) {
                    bright = 14;
                } else if (result.contains("20")) {
                    bright = 13;
                } else if (result.contains("30")) {
                    bright = 12;
                } else if (result.contains("40")) {
                    bright = 10;
                } else if (result.contains("50")) {
                    bright = 8;
                } else if (result.contains("60")) {
                    bright = 7;
                } else if (result.contains("70")) {
                    bright = 5;
                } else if (result.contains("80")) {
                    bright = 3;
                } else if (result.contains("90")) {
                    bright = 1;
                } else {
                    // Step down by 4 with a floor of 1, so 9 becomes 5, 3 becomes -1 and is raised
                    // to 1, and a stored 0 skips the step and is raised to 1 as well.
                    if (bright > 0) {
                        bright -= 4;
                    }
                    if (bright < 1) {
                        bright = 1;
                    }
                }

                // Writes back to the same field that was read above.
                if (device.getPower().get(0).isOn()) {
                    lightRGBDevice.setBrightness1(bright);
                } else {
                    lightRGBDevice.setBrightness2(bright);
                }
                device = lightRGBDevice;
            }
        } else if (result.contains("暖")) {//暖
            // Warm and cold are tested after bright and dark, so a phrase with both kinds of word
            // only changes brightness. Either one also forces way 0 on and way 1 off.
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            int temperature = lightRGBDevice.getColortemp();
            // Lower by 30 with a floor of 0: 100 gives 70, and 20 gives -10, which is clamped to
            // 0.
            if (temperature > 0) {
                temperature -= 30;
            }
            if (temperature < 0) {
                temperature = 0;
            }
            powerList.add(new Power(0, true));
            powerList.add(new Power(1, false));
            lightRGBDevice.setPower(powerList);
            lightRGBDevice.setColortemp(temperature);
            device = lightRGBDevice;
        } else if (result.contains("冷")) {//冷
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            int temperature = lightRGBDevice.getColortemp();
            // Raise by 30 with a ceiling of 127: 50 gives 80, and 110 gives 140, which is clamped
            // to 127.
            if (temperature < 127) {
                temperature += 30;
            }
            if (temperature > 127) {
                temperature = 127;
            }
            powerList.add(new Power(0, true));
            powerList.add(new Power(1, false));
            lightRGBDevice.setPower(powerList);
            lightRGBDevice.setColortemp(temperature);
            device = lightRGBDevice;
        } else if (result.contains("蓝") || result.contains("Blue")) {//蓝
            // Each fixed colour writes R, G and B in the range 0 to 255, selects mode 0 and lights
            // way 1 with way 0 off; the colour branches differ only in those three values.
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(0);
            lightRGBDevice.setG(0);
            lightRGBDevice.setB(255);
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, true));
            lightRGBDevice.setMode(0);
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("红") || result.contains("Red")) {//红
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(0);
            lightRGBDevice.setB(0);
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, true));
            lightRGBDevice.setMode(0);
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("绿") || result.contains("Green")) {//绿
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(0);
            lightRGBDevice.setG(255);
            lightRGBDevice.setB(0);
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, true));
            lightRGBDevice.setMode(0);
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("黄") || result.contains("Yellow")) {//黄
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(255);
            lightRGBDevice.setB(0);
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, true));
            lightRGBDevice.setMode(0);
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("粉") || result.contains("Pink")) {//粉
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(0);
            lightRGBDevice.setB(255);
            lightRGBDevice.setMode(0);
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("紫") || result.contains("Purple")) {//紫
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(161);
            lightRGBDevice.setG(18);
            lightRGBDevice.setB(227);
            lightRGBDevice.setMode(0);
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("橙") || result.contains("Orange")) {//橙
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(168);
            lightRGBDevice.setB(0);
            lightRGBDevice.setMode(0);
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("白色") || result.contains("White")) {//白色
            // White only switches back to way 0 and leaves the stored R, G, B and mode as they
            // were. The full word 白色 is needed; 白 alone matches nothing here.
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            powerList.add(new Power(0, true));
            powerList.add(new Power(1, false));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("彩色") || result.contains("Color")) {//彩色
            // Colour lights way 1 and selects mode 1 without touching R, G and B.
            powerList.clear();
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            powerList.add(new Power(0, false));
            powerList.add(new Power(1, true));
            lightRGBDevice.setPower(powerList);
            lightRGBDevice.setMode(1);
            device = lightRGBDevice;
        } else if (result.contains("夜灯")) {//夜灯
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            // With two power entries the power list is kept and only the level of the way picked
            // by the first entry drops to 1; when that is way 0 the colour temperature is also set
            // to 60.
            if (device.getPower().size() == 2) {
                if (device.getPower().get(0).isOn()) {
                    lightRGBDevice.setBrightness1(1);
                    lightRGBDevice.setColortemp(60);
                } else {
                    lightRGBDevice.setBrightness2(1);
                }
            } else {
                // With any other entry count the light is switched to way 1 alone and brightness2
                // set to 1.
                powerList.clear();
                powerList.add(new Power(0, false));
                powerList.add(new Power(1, true));
                lightRGBDevice.setPower(powerList);
                lightRGBDevice.setBrightness2(1);
            }
            device = lightRGBDevice;
        }

        // Returns the argument object, changed or not.
        return device;
    }
}
