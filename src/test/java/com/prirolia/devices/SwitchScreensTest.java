/*
 * Tests the single switch, three-way switch and TV lock screens against the cloud's stored device
 * and its per-device extra data. For remote pairing, the cloud's pairing map must record a value
 * for the device: 0x80 for the single switch, and 64 when the second way is picked in the
 * three-way list.
 */
package com.prirolia.devices;

import android.widget.ImageView;

import com.jiachang.smart.R;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SwitchScreensTest extends DeviceTestBase {
    private static final String SINGLE = "01000000000001", MANY = "02000000000002", TV = "07000000000007";

    @Test
    public void singleSwitchTurnsOnAndPairsARemote() {
        open("Hall switch");
        phone.tap("img_switch");
        waitStored(SINGLE, d -> d.isPower());
        assertTrue(phone.find("img_switch").isSelected());
        phone.tap("img_remote_control");
        waitFor(() -> cloud.state().pairing.containsKey(SINGLE), 5);
        assertEquals(Integer.valueOf(0x80), cloud.state().pairing.get(SINGLE));
    }

    @Test
    public void multiWaySwitchSwitchesOneWayRenamesItAndPairsTheWayPicked() {
        open("Three-way switch");
        waitFor(() -> phone.dialogs().isEmpty(), 5);
        // Tapping the third way's switcher must leave ways 0 and 2 on and way 1 off in the stored
        // power list.
        phone.tap("switcher", 2);
        waitStored(MANY, d -> d.getPower().get(2).isOn() && d.getPower().get(0).isOn() && !d.getPower().get(1).isOn());

        phone.longTap("layout");
        phone.type("tv_change_name", "Lamp");
        phone.tap("btn_enter");
        waitFor(() -> "Lamp".equals(text("tv_line")), 5);
        synchronized (cloud.state()) {
            // A long press on the first way's row renames it; the cloud keeps the new name as Way0
            // in the owner's extra data, while Way2 keeps its earlier name.
            assertEquals("Lamp", cloud.state().owner(MANY).extra.get(MANY).get("Way0"));
            assertEquals("Porch", cloud.state().owner(MANY).extra.get(MANY).get("Way2"));
        }

        phone.tap("img_remote_control");
        phone.item("listView", 1, false);
        phone.tap("btn_enter");
        waitFor(() -> cloud.state().pairing.containsKey(MANY), 5);
        assertEquals(Integer.valueOf(64), cloud.state().pairing.get(MANY));
    }

    @Test
    public void tvLockSwitchesTheTvAndLocksIt() {
        open("TV lock");
        phone.tap("iv_switch");
        waitStored(TV, d -> !d.getPower().get(0).isOn());
        phone.tap("img_lock");
        waitStored(TV, d -> d.getPower().get(1).isOn());
        assertFalse(phone.find("iv_switch").isSelected());
        // The lock image is checked by the drawable resource it was created from, since a selected
        // state alone would not tell which image is shown.
        assertEquals(R.drawable.selector_btn_tvlock_open,
                shadowOf(((ImageView) phone.find("img_lock")).getDrawable()).getCreatedFromResId());
    }
}
