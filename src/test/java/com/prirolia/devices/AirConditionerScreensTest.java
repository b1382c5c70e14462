/*
 * Drives the two air conditioner screens through the base class's phone. open picks a device by
 * its list label, and taps and knob turns then change it. waitStored and waitDevdata block until
 * the cloud's stored copy of that device shows the change. The metered unit is checked through its
 * typed fields. The central unit is checked through its devdata string, where each later command
 * must keep the fields set before it. Screen labels are asserted after the waits, so they reflect
 * the answered state.
 */
package com.prirolia.devices;

import com.prirolia.activities.air.Air_PowerInfoActivity;
import com.prirolia.activities.air.Air_SelectBrandActivity;
import com.prirolia.activities.other.Device_MatchActivity;
import com.prirolia.protocol.object.device.AirTypeADevice;

import org.junit.Test;

import static org.junit.Assert.*;

public class AirConditionerScreensTest extends DeviceTestBase {
    private static final String AC = "0A00000000000A", CENTRAL = "14000000000014";

    /** Turns a knob to the middle of its right side (five sixths of its range). */
    private void turnKnob(String id) {
        tapAt(id, 300, 300, 300, 150);
    }

    @Test
    public void airConditionerTurnsOnAndSetsModeFanSwingAndTemperature() {
        open("Metered air conditioner");
        phone.tap("onB");
        // The switch's selected state is checked only after the stored device reports power, so
        // the view mirrors the device.
        waitStored(AC, d -> d.isPower());
        assertTrue(phone.find("onB").isSelected());
        phone.tap("iv_air_model");
        phone.tap("iv_air_make_cold");
        waitStored(AC, d -> ((AirTypeADevice) d).getMode() == 1);
        phone.tap("iv_air_windspeed");
        phone.tap("iv_air_wind_speed_high");
        waitStored(AC, d -> ((AirTypeADevice) d).getSpeed() == 3);
        phone.tap("iv_air_move_wind");
        phone.tap("iv_air_move_wind_up_down");
        waitStored(AC, d -> ((AirTypeADevice) d).getMdirect() == 1 && ((AirTypeADevice) d).getAdirect() == 0);
        turnKnob("setC");
        // The stored 13 and the shown 29 differ, so the device field and the displayed degrees use
        // different scales.
        waitStored(AC, d -> ((AirTypeADevice) d).getTemp() == 13);
        assertEquals("29", text("setT"));
        assertEquals("Air model make cold", text("iv_air_model"));
        assertEquals("High", text("iv_air_windspeed"));
        assertEquals("Air move wind manual", text("iv_air_move_wind"));
    }

    @Test
    public void airConditionerShowsEnergyAndCostAtTheLocalPrice() {
        open("Metered air conditioner");
        phone.tap("tv_save");
        assertTrue(phone.top() instanceof Air_PowerInfoActivity);
        assertEquals("123.45", text("txt_kwh"));
        assertEquals("220.0", text("txt_v"));
        assertEquals("3.600", text("txt_a"));
        phone.tap("img_electricity_cost");
        phone.type("tv_change_name", "0.5");
        phone.tap("btn_enter");
        // 123.45 kWh at 0.5 per unit is 61.725, which is shown rounded to a whole 62.
        assertEquals("62", text("txt_num"));
    }

    @Test
    public void airConditionerMatchesCodesOfTheBrandPicked() {
        open("Metered air conditioner");
        phone.tap("iv_air_pair");
        assertTrue(phone.top() instanceof Device_MatchActivity);
        phone.tap("layout_name");
        assertTrue(phone.top() instanceof Air_SelectBrandActivity);
        // Picking row index 1 gives the label "Air brand 2", so the brand names count from one.
        phone.item("lv_air_list", 1, false);
        assertTrue(phone.top() instanceof Device_MatchActivity);
        assertEquals("Air brand 2", text("txt_name"));
        phone.tap("img_down");
        // Each img_down tap moves the code group up by one, first to 7 and then to 8, and tv_room
        // ends with the current group.
        waitStored(AC, d -> ((AirTypeADevice) d).getGroup() == 7);
        phone.tap("img_down");
        waitStored(AC, d -> ((AirTypeADevice) d).getGroup() == 8);
        assertTrue(text("tv_room").endsWith(":8"));
    }

    @Test
    public void centralAirConditionerTurnsOnAndSetsModeFanAndTemperature() {
        open("Central air conditioner");
        phone.tap("onB");
        // The offset 10 skips the leading characters of devdata; the power field "A1" starts
        // there.
        waitDevdata(CENTRAL, d -> d.startsWith("A1", 10));
        assertTrue(phone.find("onB").isSelected());
        assertEquals("26", text("setT"));
        phone.tap("iv_air_model");
        phone.tap("iv_air_make_cold");
        waitDevdata(CENTRAL, d -> d.startsWith("A1B1", 10));
        phone.tap("iv_air_windspeed");
        phone.tap("iv_air_wind_speed_low");
        // Each prefix grows by one field, which proves that the mode and speed commands keep the
        // fields already set.
        waitDevdata(CENTRAL, d -> d.startsWith("A1B1A3", 10));
        turnKnob("turntableView");
        // The final "1C" is hex for 28, the temperature shown in setT.
        waitDevdata(CENTRAL, d -> d.equals("000100011AA1B1A31C"));
        assertEquals("28", text("setT"));
        assertEquals("Air model make cold", text("iv_air_model"));
        assertEquals("Low", text("iv_air_windspeed"));
    }
}
