/*
 * Drives two device info screens from the device list. The voice assistant first shows its command
 * help list, and that list's title-bar right button leads to the name and serial screen. The timer
 * plug's right button opens a generic info screen whose factory reset must restore the plug's
 * stored record and send the phone back to the plug's control screen.
 */
package com.prirolia.devices;

import android.support.v7.widget.RecyclerView;

import com.prirolia.activities.elizabeth.Elizabeth_HelpActivity;
import com.prirolia.activities.elizabeth.Elizabeth_MsgActivity;
import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.timerplug.TimerPlug_MainActivity;

import org.junit.Test;

import cloud.DeviceSim;

import static org.junit.Assert.*;

public class DeviceInfoScreensTest extends DeviceTestBase {
    private static final String PLUG = "23000000000023";

    @Test
    public void voiceAssistantShowsItsCommandsAndItsInfo() {
        open("Voice assistant");
        assertTrue(phone.top() instanceof Elizabeth_HelpActivity);
        // The help list must hold exactly 18 command rows before the info screen is opened.
        assertEquals(18, ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount());
        phone.tap("txt_right");
        assertTrue(phone.top() instanceof Elizabeth_MsgActivity);
        assertEquals("Voice assistant", text("tv_device_name"));
        assertEquals("SN: 085553F0000008", text("tv_device_macAddress"));
    }

    @Test
    public void timerPlugInfoOffersAFactoryResetThatResetsTheDevice() {
        open("Timer plug");
        phone.tap("txt_right");
        assertTrue(phone.top() instanceof Device_MsgActivity);
        assertEquals("Timer plug", text("tv_device_name"));
        assertEquals("SN: " + PLUG, text("tv_device_macAddress"));
        assertTrue(phone.find("layout_recovery").isShown());
        phone.tap("btn_recovery");
        waitFor(() -> phone.top() instanceof TimerPlug_MainActivity, 5);
        // The reset counts only when the stored devdata equals what DeviceSim.initialDevdata gives
        // for 35 and the control screen shows the switch unselected again.
        assertEquals(DeviceSim.initialDevdata(35), devdata(PLUG));
        assertFalse(phone.find("img_switch").isSelected());
    }
}
