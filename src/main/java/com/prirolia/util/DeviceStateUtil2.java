/*
 * Turns a device object into a DeviceStateBean holding a localized status sentence, an on/off flag
 * and the online flag. A caller builds the class with an Android Context, whose resources supply
 * every word of the text, and then calls state once per device. state resets the shared fields and
 * branches on the numeric device type. Each branch reads the Power list, typed getters on a
 * subclass such as AirType5Device or LightRGBDevice, or fixed character positions in a
 * TranDevice's data string, and appends labels to stateText. For most listed types an offline
 * device gets only the off_line string and a false power flag. At the end the text and the
 * device's online flag are written into the bean, which is returned.
 */
package com.prirolia.util;

import android.content.Context;

import com.jiachang.smart.R;
import com.prirolia.bean.DeviceStateBean;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirType5Device;
import com.prirolia.protocol.object.device.AirTypeADevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;

import java.util.List;

/**
 * 根据设备类型生成设备的状态文字和开关状态
 */
public class DeviceStateUtil2 {
    /**
     * Text built up with += inside a branch; it is reset to the empty string near the top of each
     * state call so one device's text never leaks into the next result.
     */
    String stateText = "";
    /**
     * Bean filled by the current state call; a new instance is created per call, so a bean
     * returned earlier is not changed by later calls. Because this and stateText are instance
     * fields, one instance should not serve two state calls at once.
     */
    DeviceStateBean deviceStateBean;
    /**
     * Source of every label through getResources().getString; it is set only by the constructor,
     * so it must be non-null before state runs.
     */
    Context context;
    Device device;

    /**
     * Only stores the context; all work happens in state, which may be called any number of times
     * on the same instance.
     */
    public DeviceStateUtil2(Context context) {
        this.context = context;
    }

    /**
     * Returns a bean whose state text and power flag depend on device.getType() and whether the
     * device is online. Branches cast the device to the subclass that type uses, so a type number
     * paired with a different class throws ClassCastException. Types not named in the switch keep
     * an empty text and never call setPower, but still get the state and online values written
     * after the switch.
     */
    public DeviceStateBean state(Device device) {
        // With no device there is nothing to read, so an untouched new bean is returned; setState
        // and setOnline are not called on this path.
        if (device == null) {
            return new DeviceStateBean();
        }
        // Fresh bean and cleared text make the result depend only on this call's device, since
        // both fields survive from the previous call.
        deviceStateBean = new DeviceStateBean();
        this.device = device;
        stateText = "";
        // Within an online branch text is appended with +=, while offline branches assign the
        // off_line string with =; since stateText was just cleared, both give the same result.
        switch (device.getType()) {
            case 1:
            case 2:
            case 3:
                // Types 1 to 3 share one rendering: per-way on/off text when several ways exist, a
                // single on/off word otherwise.
                if (device.isOnline()) {

                    // More than one Power entry means a multi-way device, so each way gets its own
                    // label instead of one overall word.
                    if (device.getPower().size() > 1) {

                        // For each way the text is whatever Util.TextWay returns for the way
                        // number, then on or off, then a space; two ways with the second off give
                        // "<way1>on <way2>off ".
                        for (Power power : device.getPower()) {
                            stateText += Util.TextWay(context, power
                                    .getWay())
                                    + (power.isOn() ? context.getResources()
                                    .getString(R.string.on)
                                    : context.getResources().getString(
                                    R.string.off)) + " ";
                        }
                    } else {
                        // Single-way devices show just the overall on/off word from
                        // device.isPower().
                        stateText += device.isPower() ? context.getResources()
                                .getString(R.string.on) : context
                                .getResources().getString(R.string.off);
                    }

                    // The flag follows device.isPower() even for multi-way devices, not the
                    // individual Power entries shown in the text.
                    deviceStateBean.setPower(device.isPower());
                } else {
                    // Offline replaces any text with the off_line string and forces the flag to
                    // false.
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 4:
                // Type 4 ignores the Power list and shows only the overall on/off word.
                if (device.isOnline()) {
                    stateText += device.isPower() ? context.getResources()
                            .getString(R.string.on) : context.getResources()
                            .getString(R.string.off);
                    deviceStateBean.setPower(device.isPower());
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 5: // 空调
                if (device.isOnline()) {

                    // Type 5 must be an AirType5Device; the text lists on, mode, wind speed and
                    // set temperature when powered, or off and indoor temperature otherwise.
                    AirType5Device airType5Device = (AirType5Device) device;
                    if (airType5Device.isPower()) {
                        stateText += context.getResources()
                                .getString(R.string.on) + " ";
                        stateText += context.getResources().getString(
                                R.string.air_model)
                                + ": ";

                        // Mode values 0 to 4 select a label; any other value leaves the mode slot
                        // after "mode: " empty with no trailing space.
                        if (airType5Device.getMode() == 0) {
                            stateText += context
                                    .getResources()
                                    .getString(R.string.air_model_auto)
                                    + " ";
                        } else if (airType5Device.getMode() == 1) {
                            stateText += context.getResources().getString(
                                    R.string.air_model_make_cold)
                                    + " ";
                        } else if (airType5Device.getMode() == 2) {
                            stateText += context.getResources().getString(
                                    R.string.air_model_remove_wet)
                                    + " ";
                        } else if (airType5Device.getMode() == 3) {
                            stateText += context.getResources().getString(
                                    R.string.air_model_song_wind)
                                    + " ";
                        } else if (airType5Device.getMode() == 4) {
                            stateText += context.getResources().getString(
                                    R.string.air_model_make_hot)
                                    + " ";
                        }
                        stateText += context.getResources().getString(
                                R.string.air_wind_speed)
                                + ": ";
                        // Speed 0 reuses the air_model_auto string; values 1 to 3 map to low,
                        // middle and high, and anything else adds nothing after the label.
                        if (airType5Device.getSpeed() == 0) {
                            stateText += context
                                    .getResources()
                                    .getString(R.string.air_model_auto)
                                    + " ";
                        } else if (airType5Device.getSpeed() == 1) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_low)
                                    + " ";
                        } else if (airType5Device.getSpeed() == 2) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_middle)
                                    + " ";
                        } else if (airType5Device.getSpeed() == 3) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_high)
                                    + " ";
                        }
                        // The shown temperature is getTemp() plus 16, added as numbers inside the
                        // parentheses before joining the string; getTemp() of 10 displays 26.
                        stateText += context.getResources().getString(
                                R.string.temperature)
                                + ": "
                                + (airType5Device.getTemp()
                                + Integer.valueOf(16));
                    } else {
                        // When powered off the room temperature is shown as given by getRoomtemp()
                        // with a degree-Celsius sign, with no offset applied.
                        stateText += context.getResources()
                                .getString(R.string.off)
                                + " "
                                + context.getResources().getString(
                                R.string.air_indoor)
                                + ": "
                                + airType5Device.getRoomtemp()
                                + "\u00B0C";
                    }
                    // The flag mirrors device.isPower(), the same value that chose the powered or
                    // unpowered text above.
                    deviceStateBean.setPower(device.isPower());
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 6:
            case 11:
                if (device.isOnline()) {
                    // Types 6 and 11 must be LightRGBDevice; Power entry 1 is shown as the stained
                    // channel and entry 0 as the warm white channel.
                    LightRGBDevice DevRGB = (LightRGBDevice) device;
                    List<Power> list = DevRGB.getPower();
                    // With fewer than two entries nothing is appended and setPower is not called,
                    // so the text stays empty even though the device is online.
                    if (list.size() >= 2) {
                        // Lists entry 1 first and entry 0 second, each followed by on or off, for
                        // example "stained: on warm_white: off ".
                        stateText += context.getResources().getString(
                                R.string.stained)
                                + ": "
                                + (list.get(1).isOn() ? context
                                .getResources().getString(
                                        R.string.on)
                                : context.getResources()
                                .getString(R.string.off))
                                + " "
                                + context.getResources().getString(
                                R.string.warm_white)
                                + ": "
                                + (list.get(0).isOn() ? context
                                .getResources().getString(
                                        R.string.on)
                                : context.getResources()
                                .getString(R.string.off))
                                + " ";
                        // Entry 1 takes priority: its brightness is shown when it is on, otherwise
                        // entry 0's brightness and colour temperature. Brightness is scaled as
                        // value times 20 divided by 3 in integer arithmetic, since * and / bind
                        // before the string +; 15 gives 100 and 7 gives 46.
                        if (list.get(1).isOn()) {
                            stateText += context.getResources().getString(
                                    R.string.brightness)
                                    + ": "
                                    + DevRGB.getBrightness2()
                                    * 20
                                    / 3;
                        } else if (list.get(0).isOn()) {
                            // Entry 0's brightness uses the same scaling, and the colour
                            // temperature is divided by 1.27 and truncated; 127 gives 100 and 63
                            // gives 49.
                            stateText += context.getResources().getString(
                                    R.string.brightness)
                                    + ": "
                                    + DevRGB.getBrightness1()
                                    * 20
                                    / 3
                                    + " ";
                            stateText += context.getResources().getString(
                                    R.string.color_temperature)
                                    + ": "
                                    + (int) (DevRGB.getColortemp() / 1.27);
                        }

                        // The flag is true when either channel is on, matching the text branches
                        // above.
                        if (device.getPower().get(0).isOn()
                                || device.getPower().get(1).isOn()) {
                            deviceStateBean.setPower(true);
                        } else {
                            deviceStateBean.setPower(false);
                        }
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;

            case 7: // 电器锁
                // Type 7 needs at least two Power entries; entry 0 sets the flag, and entry 1
                // decides whether the text shows on/off or the lock word.
                if (device.isOnline()) {

                    // A null or short list leaves both text and flag untouched, so an online
                    // device with fewer than two entries gets an empty text.
                    if (device.getPower() != null
                            && device.getPower().size() > 1) {
                        if (device.getPower().get(0).isOn()) {
                            deviceStateBean.setPower(true);
                        } else {
                            deviceStateBean.setPower(false);
                        }
                        // When entry 1 is on, the text repeats the power flag just set from entry
                        // 0; when entry 1 is off, only the lock string is shown, whatever entry 0
                        // says.
                        if (device.getPower().get(1).isOn() == true) {
                            stateText += (deviceStateBean.getPower() ? context
                                    .getResources().getString(R.string.on)
                                    : context.getResources().getString(
                                            R.string.off))
                                    + " ";
                        } else {
                            stateText += context.getResources().getString(
                                    R.string.lock);
                        }
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }

                break;
            case 9:
            case 25:
            case 32:
                // Types 9, 25 and 32 show only the on_line string when online; their flag is false
                // whether online or not.
                if (device.isOnline()) {
                    stateText += (device.isOnline() ? context.getResources()
                            .getString(R.string.on_line) : context
                            .getResources().getString(R.string.off_line));
                    deviceStateBean.setPower(false);
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 10: // 空调
                if (device.isOnline()) {

                    // Type 10 must be an AirTypeADevice; its mode, speed and off-state text follow
                    // the type 5 rules above.
                    AirTypeADevice airTypeADevice = (AirTypeADevice) device;
                    if (airTypeADevice.isPower()) {
                        stateText += context.getResources()
                                .getString(R.string.on) + " ";
                        stateText += context.getResources().getString(
                                R.string.air_model)
                                + ": ";

                        if (airTypeADevice.getMode() == 0) {
                            stateText += context
                                    .getResources()
                                    .getString(R.string.air_model_auto)
                                    + " ";
                        } else if (airTypeADevice.getMode() == 1) {
                            stateText += context.getResources().getString(
                                    R.string.air_model_make_cold)
                                    + " ";
                        } else if (airTypeADevice.getMode() == 2) {
                            stateText += context.getResources().getString(
                                    R.string.air_model_remove_wet)
                                    + " ";
                        } else if (airTypeADevice.getMode() == 3) {
                            stateText += context.getResources().getString(
                                    R.string.air_model_song_wind)
                                    + " ";
                        } else if (airTypeADevice.getMode() == 4) {
                            stateText += context.getResources().getString(
                                    R.string.air_model_make_hot)
                                    + " ";
                        }
                        stateText += context.getResources().getString(
                                R.string.air_wind_speed)
                                + ": ";
                        if (airTypeADevice.getSpeed() == 0) {
                            stateText += context
                                    .getResources()
                                    .getString(R.string.air_model_auto)
                                    + " ";
                        } else if (airTypeADevice.getSpeed() == 1) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_low)
                                    + " ";
                        } else if (airTypeADevice.getSpeed() == 2) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_middle)
                                    + " ";
                        } else if (airTypeADevice.getSpeed() == 3) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_high)
                                    + " ";
                        }
                        // The temperature label is followed by a space rather than ": ", and the
                        // value again adds 16 to getTemp(), so 8 shows 24.
                        stateText += context.getResources().getString(
                                R.string.temperature)
                                + " "
                                + (airTypeADevice.getTemp() + Integer
                                .valueOf(16));
                        // The flag is set directly from the powered branch taken, true here and
                        // false below.
                        deviceStateBean.setPower(true);
                    } else {
                        stateText += context.getResources()
                                .getString(R.string.off)
                                + " "
                                + context.getResources().getString(
                                R.string.air_indoor)
                                + ": "
                                + airTypeADevice.getRoomtemp()
                                + "\u00B0C";
                        deviceStateBean.setPower(false);
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 12:
                if (device.isOnline()) {
                    // Type 12 is a two-channel LightRGBDevice like types 6 and 11, but shows only
                    // brightness, never colour temperature.
                    LightRGBDevice DevRGB = (LightRGBDevice) device;
                    List<Power> list = DevRGB.getPower();
                    // Fewer than two entries leaves the text empty and setPower uncalled, as for
                    // types 6 and 11.
                    if (list.size() >= 2) {
                        stateText += context.getResources().getString(
                                R.string.stained)
                                + ": "
                                + (list.get(1).isOn() ? context
                                .getResources().getString(
                                        R.string.on)
                                : context.getResources()
                                .getString(R.string.off))
                                + " "
                                + context.getResources().getString(
                                R.string.warm_white)
                                + ": "
                                + (list.get(0).isOn() ? context
                                .getResources().getString(
                                        R.string.on)
                                : context.getResources()
                                .getString(R.string.off))
                                + " ";
                        // Entry 1's brightness wins when both channels are on; the same times 20
                        // divided by 3 integer scaling applies, so 12 shows 80.
                        if (list.get(1).isOn()) {
                            stateText += context.getResources().getString(
                                    R.string.brightness)
                                    + ": "
                                    + DevRGB.getBrightness2()
                                    * 20
                                    / 3;
                        } else if (list.get(0).isOn()) {
                            stateText += context.getResources().getString(
                                    R.string.brightness)
                                    + ": "
                                    + DevRGB.getBrightness1()
                                    * 20
                                    / 3;
                        }
                        // Off only when both channels are off; any lit channel sets the flag true.
                        if (!list.get(0).isOn() && !list.get(1).isOn()) {
                            deviceStateBean.setPower(false);
                        } else {
                            deviceStateBean.setPower(true);
                        }
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 13:
                if (device.isOnline()) {
                    // Type 13 must be a LightCWDevice; the leading word comes from
                    // device.isPower(), while the details and the flag follow Power entry 0.
                    LightCWDevice lightCWDevice = (LightCWDevice) device;

                    stateText += (device.isPower() ? context.getResources()
                            .getString(R.string.on) : context.getResources()
                            .getString(R.string.off))
                            + " ";
                    // get(0) assumes the Power list is non-null and non-empty; an empty list
                    // throws IndexOutOfBoundsException.
                    if (device.getPower().get(0).isOn()) {
                        stateText += context.getResources().getString(
                                R.string.brightness)
                                + ": "
                                + lightCWDevice.getBrightness()
                                * 20
                                / 3
                                + " ";
                        // Colour temperature divided by 1.27 and truncated toward zero; 100 gives
                        // 78.
                        stateText += context.getResources().getString(
                                R.string.color_temperature)
                                + ": "
                                + (int) (lightCWDevice.getColortemp() / 1.27);
                        deviceStateBean.setPower(true);
                    } else {
                        deviceStateBean.setPower(false);
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 15: // 调光灯
                if (device.isOnline()) {
                    // Type 15 casts to LightRGBDevice and reads only Power entry 0 and
                    // getBrightness2.
                    LightRGBDevice lightRGBDevice = (LightRGBDevice) device;
                    stateText += (device.isPower() ? context.getResources()
                            .getString(R.string.on) : context.getResources()
                            .getString(R.string.off))
                            + " ";
                    // Only the list reference is checked; a non-null empty list still throws on
                    // get(0).
                    if (lightRGBDevice.getPower() != null) {
                        if (device.getPower().get(0).isOn()) {
                            // Brightness scaling matches the other lights: 9 gives 180 / 3 = 60.
                            stateText += context.getResources().getString(
                                    R.string.brightness)
                                    + ": "
                                    + lightRGBDevice.getBrightness2()
                                    * 20
                                    / 3;
                            deviceStateBean.setPower(true);
                        } else {
                            deviceStateBean.setPower(false);
                        }
                    }

                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 16: // 窗帘
                // Type 16 reads its state from the Power list, with layouts of two or three
                // entries; other sizes append nothing and leave setPower uncalled.
                if (device.isOnline()) {
                    List<Power> list = device.getPower();
                    if (list != null && list.size() > 0) {
                        // Two entries: entry 0 alone on means open (flag true), entry 1 alone on
                        // means closed, and both on or both off shows the pause string; only the
                        // open case sets the flag true.
                        if (list.size() == 2) {
                            // Boxed Boolean values unbox in the tests below; isOn() already
                            // returns a primitive here, so no null can reach them.
                            Boolean on = list.get(0).isOn();

                            Boolean off = list.get(1).isOn();
                            if (on && !off) {
                                stateText += context.getResources().getString(
                                        R.string.on);
                                deviceStateBean.setPower(true);
                            } else if (!on && off) {
                                stateText += context.getResources().getString(
                                        R.string.close);
                                deviceStateBean.setPower(false);
                            } else {
                                stateText += context.getResources().getString(
                                        R.string.curtain_pause);
                                deviceStateBean.setPower(false);
                            }
                        } else if (list.size() == 3) {
                            // Three entries are tested in priority order open, close, pause, so
                            // [true, true, false] shows open. With all three false nothing is
                            // appended and setPower is not called.
                            Boolean on = list.get(0).isOn();
                            Boolean close = list.get(1).isOn();

                            Boolean pause = list.get(2).isOn();
                            if (on) {
                                stateText += context.getResources().getString(
                                        R.string.on);
                                deviceStateBean.setPower(true);
                            } else if (close) {
                                stateText += context.getResources().getString(
                                        R.string.close);
                                deviceStateBean.setPower(false);
                            } else if (pause) {
                                stateText += context.getResources().getString(
                                        R.string.curtain_pause);
                                deviceStateBean.setPower(false);
                            }
                        }
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;

            case 39: // 浴霸
                // Type 39 has no online check, so the data is rendered even for an offline device,
                // and no branch of this case calls setPower.
                TranDevice tranDevice39 = (TranDevice) device;
                // At least ten characters are required before characters 6 and 7 are read; shorter
                // data leaves the text empty.
                if (tranDevice39 != null && tranDevice39.getDevdata().length() >= 10) {
                    // Characters 6 and 7 are passed to Tool_TypeTranslated.hexString2binaryString,
                    // and the characters of the returned string are read as five flags.
                    String s39data = tranDevice39.getDevdata().substring(6,
                            8);
                    String bi1 = Tool_TypeTranslated
                            .hexString2binaryString(s39data);
                    // Positions 0 to 4 of the returned string map to warmone, warmtwo,
                    // ventilation, blow and lighted, each shown as on when the character is "1"
                    // and off otherwise; for "10100" the text reads warmone on, warmtwo off,
                    // ventilation on, blow off, lighted off. The string must have at least five
                    // characters.
                    if (bi1.substring(0, 1).equals("1")) {
                        stateText += context.getResources().getString(
                                R.string.warmone)
                                + ":"
                                + context.getResources()
                                .getString(R.string.on)
                                + " ";
                    } else {
                        stateText += context.getResources().getString(
                                R.string.warmone)
                                + ":"
                                + context.getResources().getString(
                                R.string.off)
                                + " ";
                    }
                    if (bi1.substring(1, 2).equals("1")) {
                        stateText += context.getResources().getString(
                                R.string.warmtwo)
                                + ":"
                                + context.getResources()
                                .getString(R.string.on)
                                + " ";
                    } else {
                        stateText += context.getResources().getString(
                                R.string.warmtwo)
                                + ":"
                                + context.getResources().getString(
                                R.string.off)
                                + " ";
                    }
                    if (bi1.substring(2, 3).equals("1")) {
                        stateText += context.getResources().getString(
                                R.string.ventilation)
                                + ":"
                                + context.getResources()
                                .getString(R.string.on)
                                + " ";
                    } else {
                        stateText += context.getResources().getString(
                                R.string.ventilation)
                                + ":"
                                + context.getResources().getString(
                                R.string.off)
                                + " ";
                    }
                    if (bi1.substring(3, 4).equals("1")) {
                        stateText += context.getResources().getString(
                                R.string.blow)
                                + ":"
                                + context.getResources()
                                .getString(R.string.on)
                                + " ";
                    } else {
                        stateText += context.getResources().getString(
                                R.string.blow)
                                + ":"
                                + context.getResources().getString(
                                R.string.off)
                                + " ";
                    }
                    // The last flag has no trailing space, so the text ends without one.
                    if (bi1.substring(4, 5).equals("1")) {
                        stateText += context.getResources().getString(
                                R.string.lighted)
                                + ":"
                                + context.getResources()
                                .getString(R.string.on);
                    } else {
                        stateText += context.getResources().getString(
                                R.string.lighted)
                                + ":"
                                + context.getResources().getString(
                                R.string.off);
                    }
                }

                break;

            case 20:// 空调
                if (device.isOnline()) {
                    // Type 20 decodes a TranDevice data string by fixed positions and needs at
                    // least 18 characters, or substring throws StringIndexOutOfBoundsException.
                    TranDevice tranDevice20 = (TranDevice) device;
                    StringBuffer airData = new StringBuffer(
                            tranDevice20.getDevdata());
                    // Characters 10 and 11 equal to "A1" select the powered text; any other value
                    // shows only off and a false flag.
                    if (airData.substring(10, 12).equals("A1")) {
                        stateText += context.getResources().getString(
                                R.string.on)
                                + " ";
                        stateText += context.getResources().getString(
                                R.string.air_model)
                                + ": ";
                        // Characters 0 to 3 pick which mode table applies, and characters 12 and
                        // 13 pick the mode within it; "0001" and "0002" give different meanings to
                        // the same codes, for example B1 maps to cooling in the first and heating
                        // in the second.
                        if (airData.substring(0, 4).equals("0001")) {
                            if (airData.substring(12, 14).equals("A1")) {
                                stateText += context
                                        .getResources()
                                        .getString(
                                                R.string.air_model_cold_wind)
                                        + " ";
                            } else if (airData.substring(12, 14).equals("A2")) {
                                stateText += context
                                        .getResources()
                                        .getString(
                                                R.string.air_model_warm_wind)
                                        + " ";
                            } else if (airData.substring(12, 14).equals("B0")) {
                                stateText += context.getResources().getString(
                                        R.string.air_model_auto)
                                        + " ";
                            } else if (airData.substring(12, 14).equals("B1")) {
                                stateText += context.getResources().getString(
                                        R.string.air_model_make_cold)
                                        + " ";
                            } else if (airData.substring(12, 14).equals("B2")) {
                                stateText += context.getResources().getString(
                                        R.string.air_model_remove_wet)
                                        + " ";
                            } else if (airData.substring(12, 14).equals("B3")) {
                                stateText += context.getResources().getString(
                                        R.string.air_model_make_hot)
                                        + " ";
                            } else if (airData.substring(12, 14).equals("B4")) {
                                stateText += context.getResources().getString(
                                        R.string.air_model_song_wind)
                                        + " ";
                            }
                        } else if (airData.substring(0, 4).equals("0002")) {
                            // Under "0002" only B1, B2 and B4 have labels; other codes, and any
                            // prefix besides these two, leave the mode slot empty.
                            if (airData.substring(12, 14).equals("B1")) {
                                stateText += context.getResources().getString(
                                        R.string.air_model_make_hot)
                                        + " ";
                            } else if (airData.substring(12, 14).equals("B2")) {
                                stateText += context.getResources().getString(
                                        R.string.air_model_make_cold)
                                        + " ";
                            } else if (airData.substring(12, 14).equals("B4")) {
                                stateText += context.getResources().getString(
                                        R.string.air_model_song_wind)
                                        + " ";
                            }
                        }
                        stateText += context.getResources().getString(
                                R.string.air_wind_speed)
                                + ": ";
                        // Characters 14 and 15 give the wind speed: A0 shows the auto string, A1
                        // high, A2 middle, A3 low.
                        if (airData.substring(14, 16).equals("A0")) {
                            stateText += context
                                    .getResources()
                                    .getString(R.string.air_model_auto)
                                    + " ";
                        } else if (airData.substring(14, 16).equals("A1")) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_high)
                                    + " ";
                        } else if (airData.substring(14, 16).equals("A2")) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_middle)
                                    + " ";
                        } else if (airData.substring(14, 16).equals("A3")) {
                            stateText += context.getResources().getString(
                                    R.string.air_wind_speed_low)
                                    + " ";
                        }
                        // Characters 16 and 17 are parsed as hexadecimal, so "1A" displays 26; a
                        // non-hex pair throws NumberFormatException.
                        stateText += context.getResources().getString(
                                R.string.temperature)
                                + ": "
                                + Integer.parseInt(
                                airData.substring(16, 18), 16);
                        deviceStateBean.setPower(true);
                    } else {
                        stateText += context.getResources()
                                .getString(R.string.off);
                        deviceStateBean.setPower(false);
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 23:
                if (device.isOnline()) {
                    TranDevice tranDevice23 = (TranDevice) device;
                    StringBuffer airrunDataBuffer = new StringBuffer(
                            tranDevice23.getDevdata());
                    // Type 23 is on only when characters 12 and 13 are exactly "80"; the data
                    // needs at least 14 characters.
                    if (airrunDataBuffer.substring(12, 14).equals("80")) {
                        stateText += context.getResources().getString(
                                R.string.on);
                        deviceStateBean.setPower(true);
                    } else {
                        stateText += context.getResources().getString(
                                R.string.off);
                        deviceStateBean.setPower(false);
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }

                break;
            case 35:
                if (device.isOnline()) {
                    TranDevice tran35 = (TranDevice) device;
                    // At least 62 characters are required before decoding; shorter data leaves the
                    // text empty and setPower uncalled.
                    if (tran35 != null && tran35.getDevdata().length() >= 62) {
                        // Characters 8 to 11 go through
                        // Tool_TypeTranslated.hexString2binaryString, and characters 14 and 15
                        // hold the temperature.
                        String state1 = tran35.getDevdata().substring(8, 12);
                        String state35 = Tool_TypeTranslated
                                .hexString2binaryString(state1);
                        String s2s = tran35.getDevdata().substring(14, 16);
                        // Only the first character of the converted string drives the power word
                        // and flag.
                        if (state35.substring(0, 1).equals("1")) {
                            stateText += context.getResources().getString(
                                    R.string.on)
                                    + " ";
                            deviceStateBean.setPower(true);
                        } else {
                            stateText += context.getResources().getString(
                                    R.string.off)
                                    + " ";
                            deviceStateBean.setPower(false);
                        }
                        // The device and temperature labels are joined without a separator, and
                        // the value is the hex pair parsed in base 16, so "19" shows 25 followed
                        // by °C.
                        stateText += context.getResources().getString(
                                R.string.device)
                                + context.getResources().getString(
                                R.string.temperature)
                                + ": "
                                + Integer.parseInt(s2s, 16) + "\u00B0C";
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 28:// 晾衣架
                if (device.isOnline()) {
                    // Type 28 converts characters 10 and 11 with
                    // Tool_TypeTranslated.hexString2binaryString and reads single characters of
                    // the result, which must be at least eight long.
                    TranDevice tranDevice28 = (TranDevice) device;
                    StringBuffer str_state = new StringBuffer(
                            Tool_TypeTranslated
                                    .hexString2binaryString(tranDevice28
                                            .getDevdata().substring(10, 12)));
                    // The first two characters choose rise ("01"), drop ("10") or stop ("00");
                    // "11" adds nothing.
                    if (str_state.substring(0, 2).equals("01")) {
                        stateText += context.getResources()
                                .getString(R.string.rise) + " ";
                    } else if (str_state.substring(0, 2).equals("10")) {
                        stateText += context.getResources()
                                .getString(R.string.drop) + " ";
                    } else if (str_state.substring(0, 2).equals("00")) {
                        stateText += context.getResources()
                                .getString(R.string.stop) + " ";
                    }
                    // Position 3 set adds an antivirus-on note; when clear nothing about it is
                    // shown, there is no off text.
                    if (str_state.substring(3, 4).equals("1")) {
                        stateText += context.getResources().getString(
                                R.string.antivirus)
                                + ": "
                                + context.getResources().getString(R.string.on)
                                + " ";
                    }
                    // Position 7 set adds a lighted-on note; it is appended before the drying note
                    // even though it is later in the string.
                    if (str_state.substring(7, 8).equals("1")) {
                        stateText += context.getResources().getString(
                                R.string.lighted)
                                + ": "
                                + context.getResources().getString(R.string.on)
                                + " ";
                    }
                    // Positions 5 and 6 choose the drying mode: "11" bake dry, "01" wind dry,
                    // other pairs add nothing.
                    if (str_state.substring(5, 7).equals("11")) {
                        stateText += context.getResources().getString(
                                R.string.bakedry)
                                + ": "
                                + context.getResources().getString(R.string.on);
                    } else if (str_state.substring(5, 7).equals("01")) {
                        stateText += context.getResources().getString(
                                R.string.winddry)
                                + ": "
                                + context.getResources().getString(R.string.on);
                    }
                    // Any online type 28 device is reported as powered regardless of its flags.
                    deviceStateBean.setPower(true);
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 30:
                if (device.isOnline()) {
                    TranDevice tranDevice30 = (TranDevice) device;
                    // Characters 8 to 11 hold a status code and characters 12 and 13 a hex value
                    // used only with code E001; the data needs at least 14 characters.
                    String s1X = tranDevice30.getDevdata().substring(8, 12);
                    String s1Xin = tranDevice30.getDevdata().substring(12, 14);
                    if (tranDevice30.isOnline()) {
                        // E080 shows on with flag true, E040 off with flag false, E020 pause with
                        // flag true, and E001 a percentage; any other code appends nothing and
                        // leaves setPower uncalled.
                        if (s1X.equals("E080")) {
                            stateText += context.getResources().getString(
                                    R.string.on)
                                    + " ";
                            deviceStateBean.setPower(true);
                        } else if (s1X.equals("E040")) {
                            stateText += context.getResources().getString(
                                    R.string.off)
                                    + " ";
                            deviceStateBean.setPower(false);
                        } else if (s1X.equals("E020")) {
                            stateText += context.getResources().getString(
                                    R.string.curtain_pause)
                                    + " ";
                            deviceStateBean.setPower(true);
                        } else if (s1X.equals("E001")) {
                            // The hex pair is capped at 10 and turned into (10 - value) * 10
                            // percent: "03" gives 70%, "00" gives 100%, and "0F" (15, capped to
                            // 10) gives 0%.
                            int value = Integer.parseInt(String.valueOf(s1Xin), 16);
                            if (value > 10) {
                                value = 10;
                            }
                            int percent = (-value + 10) * 10;
                            stateText += percent
                                    + "%"
                                    + context.getResources().getString(
                                    R.string.on);
                            deviceStateBean.setPower(true);
                        }
                    } else {
                        // Reached only if the device reports offline on the second check; it
                        // appends off_line and a space rather than replacing the text.
                        stateText += context.getResources().getString(
                                R.string.off_line)
                                + " ";
                        deviceStateBean.setPower(false);
                    }
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            case 254:
                // Type 254 only reports connectivity: on_line with flag true, or off_line with
                // flag false.
                if (device.isOnline()) {
                    stateText = context.getResources().getString(
                            R.string.on_line);
                    deviceStateBean.setPower(true);
                } else {
                    stateText = context.getResources()
                            .getString(R.string.off_line);
                    deviceStateBean.setPower(false);
                }
                break;
            // These types get no description; the text is cleared and the flag forced false
            // whether online or not, while the online flag is still written below.
            case 21:
            case 22:
            case 24:
            case 26:
            case 27:
            case 29:
            case 31:
            case 33:
            case 34:
            case 255:
                stateText = "";
                deviceStateBean.setPower(false);
                break;
        }
        // Every path that gets past the null check ends here, including unmatched types, so the
        // bean always receives the built text, possibly empty, and the device's current online
        // flag.
        deviceStateBean.setState(stateText);
        deviceStateBean.setOnline(device.isOnline());
        return deviceStateBean;
    }
}
