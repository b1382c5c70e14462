/*
 * Checks the bath heater's switches, whose states share one devdata byte at offset 6. It also
 * checks that the remote-control button starts pairing in the cloud. The second test taps two
 * switches back to back, to show that the second command builds on the first and not on the
 * heater's last answer.
 */
package com.prirolia.devices;

import com.prirolia.custom_view.WiperSwitch;

import org.junit.Test;

import static org.junit.Assert.*;

public class BathHeaterScreenTest extends DeviceTestBase {
    private static final String BATH = "27000000000027";

    @Test
    public void bathHeaterTurnsOnLightAndFirstWarmer() {
        open("Bath heater");
        assertEquals("26", text("txt_temp"));
        phone.tap("wiperSwitch_light");
        waitDevdata(BATH, d -> d.startsWith("08", 6));
        phone.tap("wiperSwitch_warmone");
        // 0x08 for the light OR 0x80 for the first warmer gives 0x88, so both bits stay set.
        waitDevdata(BATH, d -> d.startsWith("88", 6));
        assertTrue(((WiperSwitch) phone.find("wiperSwitch_light")).getChecked());
        assertTrue(((WiperSwitch) phone.find("wiperSwitch_warmone")).getChecked());
        assertFalse(((WiperSwitch) phone.find("wiperSwitch_blow")).getChecked());
        phone.tap("img_remote_control");
        waitFor(() -> cloud.state().pairing.containsKey(BATH), 5);
    }

    @Test
    public void bathHeaterKeepsTheLightWhenAWarmerIsSwitchedBeforeTheHeaterAnswers() {
        open("Bath heater");
        phone.tap("wiperSwitch_light");
        phone.tap("wiperSwitch_warmone");
        // If the warmer command had used the unanswered state, the light bit would be lost and the
        // byte would read 80.
        waitDevdata(BATH, d -> d.startsWith("88", 6));
    }
}
