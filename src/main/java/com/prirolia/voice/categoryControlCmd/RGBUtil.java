/*
 * Turns a recognised voice phrase into changes on a single-way RGB light and returns the same
 * device object. Every power change builds a one-entry list for way 0 in the powerList field, and
 * brightness is read and written only through brightness2. The field is cleared and refilled by
 * each branch that sets power, so no entry from one call reaches the next, but calls on one
 * instance must not overlap.
 */
package com.prirolia.voice.categoryControlCmd;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightRGBDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * RGB语音控制
 */
public class RGBUtil {

    /**
     * Holds at most one entry after any call, since every branch clears it before adding way 0.
     */
    List<Power> powerList = new ArrayList<>();

    /**
     * Single-way RGB light: every branch except off turns way 0 on. The first keyword found wins,
     * in the order written, except that a dark word outranks a bright word. Branches after on/off
     * cast to LightRGBDevice and throw
     * ClassCastException for other types. result must not be null, and unmatched phrases leave the
     * device unchanged.
     */
    public Device getDevice(String result, Device device) {

        // Checked first, so a phrase with both 开 and 关, such as one containing 开关, turns the light
        // on.
        if (result.contains("开") || result.contains("Open")) { //开
            powerList.clear();
            powerList.add(new Power(0, true));
            device.setPower(powerList);
        } else if (result.contains("关") || result.contains("Close")) {//关
            powerList.clear();
            powerList.add(new Power(0, false));
            device.setPower(powerList);
        } else if ((result.contains("亮") || result.contains("Bright"))
                && !(result.contains("暗") || result.contains("Dark"))) {//亮
            // Forces way 0 on before adjusting brightness, so a bright command also wakes a light
            // that was off; no power-count check is made here.
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;

            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);

            // "100" must be checked before "10", which it contains
            if (result.contains("100")) {
                // Percentages map onto a 1 to 15 scale: 10 gives 1, 50 gives 8, 100 gives 15.
                lightRGBDevice.setBrightness2(15);
            } else if (result.contains("10")) {
                lightRGBDevice.setBrightness2(1);
            } else if (result.contains("20")) {
                lightRGBDevice.setBrightness2(3);
            } else if (result.contains("30")) {
                lightRGBDevice.setBrightness2(5);
            } else if (result.contains("40")) {
                lightRGBDevice.setBrightness2(7);
            } else if (result.contains("50")) {
                lightRGBDevice.setBrightness2(8);
            } else if (result.contains("60")) {
                lightRGBDevice.setBrightness2(10);
            } else if (result.contains("70")) {
                lightRGBDevice.setBrightness2(12);
            } else if (result.contains("80")) {
                lightRGBDevice.setBrightness2(13);
            } else if (result.contains("90")) {
                lightRGBDevice.setBrightness2(14);
            } else {
                // No percentage heard: step up by 4 and cap at 15, so 5 gives 9, and 12 gives 16,
                // which is clamped to 15.
                int brightness = lightRGBDevice.getBrightness2();
                if (brightness < 15) {
                    brightness += 4;
                }
                if (brightness > 15) {
                    brightness = 15;
                }
                lightRGBDevice.setBrightness2(brightness);
            }
            device = lightRGBDevice;
        } else if (result.contains("暗") || result.contains("Dark")) {//暗
            // Dark also switches way 0 on first.
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);

            // "100" must be checked before "10", which it contains
            if (result.contains("100")) {
                // Uses the same table as the bright branch, so a spoken number sets an absolute
                // level: 30 gives 5 in both branches.
                lightRGBDevice.setBrightness2(15);
            } else if (result.contains("10")) {
                lightRGBDevice.setBrightness2(1);
            } else if (result.contains("20")) {
                lightRGBDevice.setBrightness2(3);
            } else if (result.contains("30")) {
                lightRGBDevice.setBrightness2(5);
            } else if (result.contains("40")) {
                lightRGBDevice.setBrightness2(7);
            } else if (result.contains("50")) {
                lightRGBDevice.setBrightness2(8);
            } else if (result.contains("60")) {
                lightRGBDevice.setBrightness2(10);
            } else if (result.contains("70")) {
                lightRGBDevice.setBrightness2(12);
            } else if (result.contains("80")) {
                lightRGBDevice.setBrightness2(13);
            } else if (result.contains("90")) {
                lightRGBDevice.setBrightness2(14);
            } else {
                // No percentage heard: step down by 4 with a floor of 1, so 6 gives 2, 3 gives -1
                // and is raised to 1, and 0 skips the step but is still raised to 1.
                int brightness = lightRGBDevice.getBrightness2();
                if (brightness > 0) {
                    brightness -= 4;
                }
                if (brightness < 1) {
                    brightness = 1;
                }
                lightRGBDevice.setBrightness2(brightness);
            }
            device = lightRGBDevice;
        } else if (result.contains("蓝") || result.contains("Blue")) {//蓝
            // Each colour branch writes fixed R, G and B values in the range 0 to 255, selects
            // mode 0 and switches way 0 on; the branches differ only in those three values.
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(0);
            lightRGBDevice.setG(0);
            lightRGBDevice.setB(255);
            lightRGBDevice.setMode(0);
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("红") || result.contains("Red")) {//红
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(0);
            lightRGBDevice.setB(0);
            lightRGBDevice.setMode(0);
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("绿") || result.contains("Green")) {//绿
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(0);
            lightRGBDevice.setG(255);
            lightRGBDevice.setB(0);
            lightRGBDevice.setMode(0);
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("黄") || result.contains("Yellow")) {//黄
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(255);
            lightRGBDevice.setB(0);
            lightRGBDevice.setMode(0);
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("粉") || result.contains("Pink")) {//粉
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(0);
            lightRGBDevice.setB(255);
            lightRGBDevice.setMode(0);
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("紫") || result.contains("Purple")) {//紫
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(161);
            lightRGBDevice.setG(18);
            lightRGBDevice.setB(227);
            lightRGBDevice.setMode(0);
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("橙") || result.contains("Orange")) {//橙
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(168);
            lightRGBDevice.setB(0);
            lightRGBDevice.setMode(0);
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("白色") || result.contains("White")) {//白色
            // Unlike the two-way handler, white here is a colour like the others: all three
            // channels at 255 in mode 0.
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            lightRGBDevice.setR(255);
            lightRGBDevice.setG(255);
            lightRGBDevice.setB(255);
            lightRGBDevice.setMode(0);
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            device = lightRGBDevice;
        } else if (result.contains("彩色") || result.contains("Color")) {//彩色
            // Colour switches way 0 on and selects mode 1, keeping the stored R, G and B.
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            lightRGBDevice.setMode(1);
            device = lightRGBDevice;
        } else if (result.contains("夜灯")) {//夜灯
            // Night light switches way 0 on and drops brightness2 to 1, the same floor the dark
            // stepping uses.
            LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
            powerList.clear();
            powerList.add(new Power(0, true));
            lightRGBDevice.setPower(powerList);
            lightRGBDevice.setBrightness2(1);
            device = lightRGBDevice;
        }

        // Same object as the argument.
        return device;
    }
}
