/*
 * Covers the two curtain kinds. The plain curtain stores open, close and stop as three power
 * channels, with only the tapped one on. The curtain motor gets a devdata command at offset 8 and
 * a position chosen by tapping its scale. The selected buttons are checked after each answer.
 */
package com.prirolia.devices;

import org.junit.Test;

import static org.junit.Assert.*;

public class CurtainScreenTest extends DeviceTestBase {
    private static final String PLAIN = "10000000000010", MOTOR = "1E00000000001E";

    @Test
    public void threeWayCurtainOpensClosesAndStops() {
        open("Curtain");
        phone.tap("curtain_open");
        // Channel 0 is open and channel 1 is close; only the tapped channel stays on.
        waitStored(PLAIN, d -> d.getPower().get(0).isOn() && !d.getPower().get(1).isOn());
        phone.tap("curtain_close");
        waitStored(PLAIN, d -> !d.getPower().get(0).isOn() && d.getPower().get(1).isOn());
        phone.tap("curtain_stop");
        // Stop turns on channel 2 and clears the other two.
        waitStored(PLAIN, d -> !d.getPower().get(0).isOn() && !d.getPower().get(1).isOn() && d.getPower().get(2).isOn());
        assertTrue(phone.find("curtain_stop").isSelected());
        assertFalse(phone.find("curtain_close").isSelected());
    }

    @Test
    public void curtainMotorMovesAndGoesToAPosition() {
        open("Curtain motor");
        phone.tap("curtain_close");
        waitDevdata(MOTOR, d -> d.startsWith("E0400A", 8));
        assertTrue(phone.find("curtain_close").isSelected());

        // the fill edge at 300 of 650 is 50 %, snapped up to 60 %: level 4 of 10 closed
        tapAt("scaleView", 200, 650, 150, 300);
        waitDevdata(MOTOR, d -> d.startsWith("E00104", 8));
        // Going to a position selects the stop button and releases close.
        assertTrue(phone.find("curtain_stop").isSelected());
        assertFalse(phone.find("curtain_close").isSelected());
    }
}
