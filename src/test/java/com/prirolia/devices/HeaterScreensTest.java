/*
 * Checks the water heater's two control modes through its devdata record in the cloud. With no
 * remote, tapping the selected icon turns the heater off. After switching to the learned-remote
 * mode, which the cloud keeps as ir = 1 in the owner's extra data, a tap plus confirm learns a key
 * and a later tap sends it.
 */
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
        // startsWith with an offset compares the text beginning at that index, so this looks at
        // the characters from index 8 on.
        waitDevdata(HEATER, d -> d.startsWith("6700" + "00", 8));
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
        waitDevdata(HEATER, d -> d.startsWith("80", 18));
        waitFor(() -> phone.newToasts().contains("Study success"), 3);

        phone.tap("img");
        // Once the key is learned, a tap sends it straight away, so no confirm dialog may remain
        // open afterwards.
        waitDevdata(HEATER, d -> d.startsWith("68", 8) && d.startsWith("80", 14));
        assertTrue(phone.dialogs().isEmpty());
    }
}
