package com.prirolia.devices;

import org.junit.Test;

import static org.junit.Assert.*;

public class HeaterScreensTest extends DeviceTestBase {
    private static final String HEATER = "17000000000017";

    @Test
    public void waterHeaterWithoutRemoteTurnsOff() {
        open("Water heater");
        waitFor(() -> phone.dialogs().isEmpty(), 5);
        assertTrue(phone.find("img_no_infrared").isSelected());
        phone.tap("img_no_infrared");
        waitFor(() -> devdata(HEATER).startsWith("6700" + "00", 8), 5);
        phone.waitSeconds(0.5);
        assertFalse(phone.find("img_no_infrared").isSelected());
    }

    @Test
    public void waterHeaterWithLearnedRemoteLearnsAKeyThenPressesIt() {
        open("Water heater");
        waitFor(() -> phone.dialogs().isEmpty(), 5);
        phone.tap("img_change");
        phone.tap("btn_enter");
        waitFor(() -> phone.dialogs().isEmpty() && phone.find("layout_infrared").isShown(), 5);
        synchronized (cloud.state()) {
            assertEquals("1", cloud.state().owner(HEATER).extra.get(HEATER).get("ir"));
        }

        phone.tap("img");
        phone.tap("btn_enter");
        waitFor(() -> devdata(HEATER).startsWith("80", 18), 5);
        waitFor(() -> phone.newToasts().contains("Study success"), 3);

        phone.tap("img");
        waitFor(() -> devdata(HEATER).startsWith("68", 8) && devdata(HEATER).startsWith("80", 14), 5);
        assertTrue(phone.dialogs().isEmpty());
    }
}
