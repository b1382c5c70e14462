/*
 * Checks the eight-hex-digit codes that OmnipotentTVorDVBUtil and OmnipotentAirUtil write into a
 * StringBuffer for a key name. It also checks the air-conditioner state that OmnipotentAirUtil's
 * static setters and step methods build up. The two helpers wrap a name in a key bean and return
 * the buffer as a string.
 */
package com.prirolia.activities.omnipotent.util;

import com.prirolia.bean.OmnipotentKeyDean;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** The code each cloud key is uploaded under: TV / set-top / net box keys, and both AC versions. */
public class IrKeyCodeTest {

    /**
     * Only the key name is set, so these codes depend on the name alone.
     */
    private static OmnipotentKeyDean key(String name) {
        OmnipotentKeyDean bean = new OmnipotentKeyDean();
        bean.setKey(name);
        return bean;
    }

    private static String tv(String name) {
        return OmnipotentTVorDVBUtil.uploadCodeMethod(key(name), new StringBuffer()).toString();
    }

    /**
     * The version is passed per call, and the same name can map to different codes under different
     * versions.
     */
    private static String air(int version, String name) {
        return OmnipotentAirUtil.uploadCodeMethod(version, key(name), new StringBuffer()).toString();
    }

    @Test
    public void tvKeysAndTheirAlternates() {
        assertEquals("01000000", tv("power"));
        assertEquals("06000000", tv("vol+"));
        assertEquals("11000000", tv("7"));
        // The "_r" alternates differ from plain keys in their second byte, which is 01 instead of
        // 00.
        assertEquals("33010000", tv("zoom_r"));
        assertEquals("3A010000", tv("rew_r"));
        assertEquals("42010000", tv("usb_r"));
        assertEquals("49000000", tv("app"));
        assertEquals("4A000000", tv("video"));
        // Names are matched case-sensitively: "Power" is not "power" and falls to FFFFFFFF.
        assertEquals("FFFFFFFF", tv("Power"));
    }

    @Test
    public void airConditionerKeys() {
        assertEquals("0000000E", air(1, "ar26"));
        assertEquals("00000001", air(1, "on"));
        // "on" gives 00000001 under version 1 but 06000000 under version 3.
        assertEquals("06000000", air(3, "on"));
        assertEquals("07000000", air(3, "off"));
        // mode_speed_temperature_updown_leftright; an empty field keeps the appliance's value
        assertEquals("0202111a", air(3, "r_s1_26_u0_l0"));
        // Here the speed field is empty.
        assertEquals("01002118", air(3, "a__24_u1_l0"));
    }

    @Test
    public void airConditionerTemperatureStepsUpFromTheAppliancesOwn() {
        // OmnipotentAirUtil keeps these values in static fields, so every field is set before
        // modifyMode and the result can leak into other tests in the same JVM.
        OmnipotentAirUtil.setType(7);
        OmnipotentAirUtil.setVersion(3);
        OmnipotentAirUtil.setModel(1);  // auto: the appliance keeps its own temperature (0)
        OmnipotentAirUtil.setSpeed(1);
        OmnipotentAirUtil.setWind_up_down(1);
        OmnipotentAirUtil.setWind_letf_right(1);
        OmnipotentAirUtil.setTemp(0);
        OmnipotentAirUtil.modifyMode();  // cool
        OmnipotentAirUtil.modefyTempIncrease();
        // The state is read after both steps; calling them in the other order would start from a
        // different mode.
        assertEquals("02011110", OmnipotentAirUtil.state().toString());
    }
}
