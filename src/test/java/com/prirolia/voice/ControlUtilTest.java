/*
 * Runs ControlUtil.getDevice on the words that follow a device name, using a device built from
 * JSON, then checks the device it returns and the verdict string its callback reports. Each test
 * covers one family of device types: switches, dimmers, air conditioners, white and colour lights,
 * curtains, devices whose state is a devdata string, and types with no parser. Several tests pass
 * the returned device back in, so its state carries from one call to the next within a test.
 */
package com.prirolia.voice;

import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.AirDevice;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.serializer.ByteUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** The voice parsers of categoryControlCmd, as ControlUtil picks them by device type (the text is what is left after the device name). */
public class ControlUtilTest {
    /**
     * The last action string the callback received; control resets it to null so a value from an
     * earlier call cannot satisfy an assertion.
     */
    private String verdict;

    private Device control(String text, Device device) {
        verdict = null;
        // A new ControlUtil is built for each call, and the lambda stores whatever action it
        // reports.
        return new ControlUtil().getDevice(text, device, action -> verdict = action);
    }

    /**
     * Uses the project Gson with the fixed id "X"; fields is added as extra JSON members, and an
     * empty string adds none, giving {"id":"X","type":20} for example. The tests cast the result
     * to subclasses, so they rely on Gson choosing the subclass from type.
     */
    private static Device device(int type, String fields) {
        return ByteUtils.getGson().fromJson("{\"id\":\"X\",\"type\":" + type + (fields.isEmpty() ? "" : "," + fields) + "}", Device.class);
    }

    /**
     * Lists each way's on flag in list order, so one assertion checks every way at once.
     */
    private static List<Boolean> ways(Device d) {
        List<Boolean> on = new ArrayList<>();
        for (Power p : d.getPower()) on.add(p.isOn());
        return on;
    }

    @Test
    public void switchesTurnEveryWayOnOrOff() {
        // The trailing space still reads as an on command, and "Device" is the verdict for a
        // command that was understood.
        Device single = control("Open ", device(1, "\"power\":[{\"way\":0,\"on\":false}]"));
        assertEquals("Device", verdict);
        assertEquals(List.of(true), ways(single));
        // One off word turns off all three ways, whatever their earlier states, and the entries
        // keep their order and way numbers.
        Device three = control("关", device(2, "\"power\":[{\"way\":0,\"on\":true},{\"way\":1,\"on\":false},{\"way\":2,\"on\":true}]"));
        assertEquals(List.of(false, false, false), ways(three));
        assertEquals(2, three.getPower().get(2).getWay());
    }

    @Test
    public void offPhraseNamingTheSwitchTurnsItOff() {
        // 关闭开关 contains both 关 and 开; the test expects it to turn the switch off, and 打开开关 then
        // turns it back on.
        Device single = control("关闭开关", device(1, "\"power\":[{\"way\":0,\"on\":true}]"));
        assertEquals(List.of(false), ways(single));
        assertEquals(List.of(true), ways(control("打开开关", single)));
    }

    @Test
    public void dimmerBrightnessByPercentOrStep() {
        // Starting at level 2 and off, "Bright 50" is expected to set level 8 and also switch way
        // 0 on.
        LightCDevice light = (LightCDevice) control("Bright 50", device(4, "\"light\":2,\"power\":[{\"way\":0,\"on\":false}]"));
        assertEquals(8, light.getLight());
        assertEquals(List.of(true), ways(light));
        assertEquals(15, ((LightCDevice) control("亮100", light)).getLight());  // not the 10% level
        // With no number, a darken word moves 15 down to 11.
        assertEquals(11, ((LightCDevice) control("Dark", light)).getLight());
        light.setLight(3);
        // From level 3, a step down is expected to give 1.
        assertEquals(1, ((LightCDevice) control("暗", light)).getLight());
        // A number after the darken word sets the level outright: 12 here, even though it is above
        // the current 1.
        assertEquals(12, ((LightCDevice) control("暗30", light)).getLight());
    }

    @Test
    public void airConditionerModesAndTemperature() {
        // A mode word and a temperature in one phrase set mode 1 and temperature step 10, and
        // switch the unit on.
        AirDevice air = (AirDevice) control("制冷26度", device(5, "\"mode\":4,\"temp\":3,\"power\":[{\"way\":0,\"on\":false}]"));
        assertEquals(1, air.getMode());
        assertEquals(10, air.getTemp());  // 26 degrees is step 10 above 16
        assertEquals(true, air.isPower());
        control("20度", air);
        assertEquals(4, air.getTemp());
        assertEquals(2, air.getKeyval());  // lower than before
        air.setTemp(15);
        control("温度高", air);
        // Starting from 15, one step up is expected to give 16; from 1, one step down gives 0.
        assertEquals(16, air.getTemp());
        air.setTemp(1);
        control("温度低", air);
        assertEquals(0, air.getTemp());
        control("Close", air);
        assertEquals(false, air.isPower());
    }

    @Test
    public void colourAndWhiteLights() {
        Device white = control("Open ", device(13, "\"brightness\":5,\"colortemp\":110,\"power\":[{\"way\":0,\"on\":false}]"));
        assertEquals(List.of(true), ways(white));
        // The cold word moves colortemp from 110 to 127.
        assertEquals(127, ((LightCWDevice) control("冷", white)).getColortemp());
        LightRGBDevice rgb = (LightRGBDevice) control("Red", device(15, "\"r\":0,\"g\":128,\"b\":255,\"mode\":1,\"power\":[{\"way\":0,\"on\":false}]"));
        // Red is expected to set r, g, b to 255, 0, 0 and to change mode from 1 to 0.
        assertEquals(List.of(255, 0, 0, 0), List.of(rgb.getR(), rgb.getG(), rgb.getB(), rgb.getMode()));
        assertEquals(List.of(true), ways(rgb));
        Device rgbc = control("Open", device(12, "\"power\":[{\"way\":0,\"on\":false},{\"way\":1,\"on\":true}]"));
        // On this two-way type 12 device, Open leaves only way 0 on, and way 1 is turned off.
        assertEquals(List.of(true, false), ways(rgbc));
    }

    @Test
    public void curtains() {
        // The device starts with an empty power list, yet Close yields three ways with only the
        // second on; 停 yields only the third on.
        assertEquals(List.of(false, true, false), ways(control("Close", device(16, "\"power\":[]"))));
        assertEquals(List.of(false, false, true), ways(control("停", device(16, "\"power\":[]"))));
        TranDevice percent = (TranDevice) control("Open 30", device(30, "\"devdata\":\"00010001E02005\""));
        assertEquals("00010001010107", percent.getDevdata());
        control("Close", percent);
        assertEquals("00010001404007", percent.getDevdata());  // the level is kept
    }

    @Test
    public void heaterAirerAndPlugDevdata() {
        TranDevice heater = (TranDevice) control("Open", device(23, "\"devdata\":\"0001000167000000000000000000000000000000\""));
        // Only the two characters compared here are checked; the heater's other devdata characters
        // are not asserted.
        assertEquals("80", heater.getDevdata().substring(12, 14));
        control("关", heater);
        assertEquals("00", heater.getDevdata().substring(12, 14));
        TranDevice airer = (TranDevice) control("Drop", device(28, "\"devdata\":\"00010001000000000002\""));
        assertEquals("0180", airer.getDevdata().substring(8, 12));
        control("开烘干", airer);
        assertEquals("86", airer.getDevdata().substring(10, 12));
        TranDevice plug = (TranDevice) control("Close", device(35, "\"devdata\":\"000100018000641950000000\""));
        // Close is expected to leave a devdata of just "80", much shorter than the string it was
        // given.
        assertEquals("80", plug.getDevdata());
    }

    @Test
    public void typesWithoutParserAreNotUnderstood() {
        Device central = device(20, "\"devdata\":\"000100011AA0A1A10A\"");
        // For a type with no parser, the same instance comes back unchanged and the verdict is
        // "Errer"; type 6 on 129 gives that verdict too.
        assertSame(central, control("Open", central));
        assertEquals("Errer", verdict);
        control("Open", device(6, "\"power\":[{\"way\":0,\"on\":false}]"));
        assertEquals("Errer", verdict);
    }
}
