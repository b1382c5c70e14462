/*
 * Exercises the four light screens end to end: each tap or seek-bar drag must reach the cloud's
 * stored device, checked with waitStored, and then show on the screen. Besides switching and
 * dimming, it covers remote pairing, the timer and info screens, colour temperature, colour
 * picking, effect mode and speed. It also covers the rule that turning on one panel of the
 * combined light turns the other off.
 */
package com.prirolia.devices;

import android.view.View;

import com.prirolia.activities.other.Device_MsgActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.protocol.object.device.LightCDevice;
import com.prirolia.protocol.object.device.LightCWDevice;
import com.prirolia.protocol.object.device.LightRGBDevice;

import org.junit.Test;

import static org.junit.Assert.*;

public class LightScreensTest extends DeviceTestBase {
    /**
     * Cloud device ids of the four lights; each test reads the stored device under its id.
     */
    private static final String C = "04000000000004", CW = "0D00000000000D", RGB = "0F00000000000F", RGBCW = "06000000000006";

    @Test
    public void dimmableLightSwitchesDimsPairsAndOpensTimersAndInfo() {
        open("Dimmable light");
        phone.tap("iv_switch");
        waitStored(C, d -> !d.isPower());
        // Switching off disables the brightness bar only once the reply reaches the screen, hence
        // this wait after the stored state has already changed.
        waitFor(() -> !phone.find("seek_light").isEnabled(), 3);
        assertFalse(phone.find("iv_switch").isSelected());
        phone.tap("iv_switch");
        waitStored(C, d -> d.isPower());
        drag("seek_light", 3);
        waitStored(C, d -> ((LightCDevice) d).getLight() == 3);

        phone.tap("iv_remote_control");
        waitFor(() -> phone.newToasts().contains("Entered the pairing state"), 5);
        assertEquals(Integer.valueOf(128), cloud.state().pairing.get(C));

        phone.tap("iv_time");
        assertTrue(phone.top() instanceof TimerActivity);
        // Back is pressed only once no dialog is shown, because a shown dialog would take the back
        // press instead of the timer screen.
        waitFor(() -> phone.dialogs().isEmpty(), 5);
        phone.back();
        phone.tap("txt_right");
        assertTrue(phone.top() instanceof Device_MsgActivity);
    }

    @Test
    public void whiteLightSetsBrightnessAndColourTemperature() {
        open("White light");
        drag("seek_light", 4);
        waitStored(CW, d -> ((LightCWDevice) d).getBrightness() == 4);
        drag("seek_color_temp", 90);
        // The colour-temperature command must still carry the brightness 4 set before it, or the
        // stored brightness would change.
        waitStored(CW, d -> ((LightCWDevice) d).getColortemp() == 90 && ((LightCWDevice) d).getBrightness() == 4);
        phone.tap("iv_switch");
        waitStored(CW, d -> !d.isPower());
        waitFor(() -> !phone.find("seek_light").isEnabled(), 3);
    }

    @Test
    public void colourLightTakesColourBrightnessEffectAndSpeed() {
        open("Colour light");
        phone.tap("irr_switch");
        waitStored(RGB, d -> d.isPower());
        // Swiping the picker view cpv right by just under half its width must give full red with
        // almost no blue.
        phone.swipe("cpv", 0, phone.find("cpv").getWidth() / 2f - 1, 0);
        waitStored(RGB, d -> ((LightRGBDevice) d).getR() == 255 && ((LightRGBDevice) d).getB() < 10);
        drag("seek_light", 14);
        waitStored(RGB, d -> ((LightRGBDevice) d).getBrightness2() == 14);
        phone.tap("iv_model");
        waitStored(RGB, d -> ((LightRGBDevice) d).getMode() == 1);
        drag("seek_model_speed", 9);
        waitStored(RGB, d -> ((LightRGBDevice) d).getFreq() == 9);
        assertEquals("Air model1", text("tv_model"));
    }

    @Test
    public void colourLightKeepsItsBrightnessWhenItsBarIsLetGoWhereItWas() {
        open("Colour light");
        phone.tap("irr_switch");
        waitStored(RGB, d -> d.isPower());
        waitFor(() -> phone.find("seek_light").isEnabled(), 3);
        drag("seek_light", 9);
        drag("seek_model_speed", 7);
        waitStored(RGB, d -> ((LightRGBDevice) d).getFreq() == 7);
        // Changing the speed must not resend an older brightness: the 9 dragged in before stays
        // stored.
        assertEquals(9, ((LightRGBDevice) stored(RGB)).getBrightness2());
    }

    @Test
    public void colourAndWhitePanelsTurnEachOtherOff() {
        open("Colour and white light");
        phone.tap("irregularButton");
        // Tapping the colour panel button turns power way 1 on and way 0 off; the white panel
        // switch below does the reverse.
        waitStored(RGBCW, d -> d.getPower().get(1).isOn() && !d.getPower().get(0).isOn());
        assertTrue(phone.find("irregularButton").isSelected());
        phone.tap("txt_tag_right");
        assertEquals(View.VISIBLE, phone.find("layout_cw").getVisibility());
        phone.tap("img_switch");
        waitStored(RGBCW, d -> d.getPower().get(0).isOn() && !d.getPower().get(1).isOn());
        drag("seek_light_cw", 5);
        waitStored(RGBCW, d -> ((LightRGBDevice) d).getBrightness1() == 5);
        assertTrue(phone.find("img_switch").isSelected());
        assertFalse(phone.find("irregularButton").isSelected());
    }
}
