/*
 * Runs the device screens with no cloud. Each test registers a device in GlobalData.infos and
 * starts the screen with that device's id in the intent. It then reads the devdata the screen
 * writes back into the same object, or the views the screen fills from a prepared devdata. The
 * expected values are worked out by hand: hex pairs for levels, minutes and temperatures, and bit
 * flags for switches and learned keys. The device list is cleared before and after each test, and
 * the UDP server a screen may start is stopped, because both are shared across tests.
 */
package com.prirolia.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.air.Air_CentralMainActivity;
import com.prirolia.activities.airer.Airer_MainActivity;
import com.prirolia.activities.curtain.Curtain_Activity;
import com.prirolia.activities.timerplug.TimerPlug_MainActivity;
import com.prirolia.activities.timerplug.TimerPlug_TimerActivity;
import com.prirolia.adapter.HeaterAdapter;
import com.prirolia.config.bean.T17Extra;
import com.prirolia.bean.TimerPlugDean;
import com.prirolia.custom_view.ScaleView;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.global.GlobalData;
import com.prirolia.netinfo.UdpServer;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import phone.Phone;

import static org.junit.Assert.*;

/**
 * How the device screens write a command into devdata and read the state back (no cloud here: each
 * command stays in the device object the screen changed).
 */
@RunWith(RobolectricTestRunner.class)
public class DevdataEncodingTest {

    @Before
    public void noCloud() {
        // Points the phone helper at this Robolectric application before any screen is built.
        Phone.useThisMachine(RuntimeEnvironment.getApplication());
        GlobalData.infos.clear();
    }

    @After
    public void clear() {
        GlobalData.infos.clear();
        // UdpServer.getInstance returns a shared instance; stopping it keeps its listener from
        // running into the next test.
        UdpServer.getInstance((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).stopUpd();
    }

    /**
     * The device goes into the global list so that a screen opened with its id finds it; the
     * returned reference is the same object the screen changes.
     */
    private static TranDevice device(String id, int type, String devdata) {
        TranDevice d = new TranDevice(id, "", "Dev", "", true, devdata);
        d.setType(type);
        GlobalData.infos.add(d);
        return d;
    }

    private static <A extends Activity> A screen(Class<A> c, String id, TimerPlugDean dean) {
        Intent i = new Intent().putExtra("device_id", id);
        if (dean != null) i.putExtra("TimerPlugDean", dean);
        // setup brings the activity to the resumed state, and idling the main looper then runs the
        // work posted during startup.
        A a = Robolectric.buildActivity(c, i).setup().get();
        ShadowLooper.idleMainLooper();
        return a;
    }

    private static void click(Activity a, int id) {
        // performClick runs the click listener at once, and the idle runs whatever that listener
        // posted.
        a.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void curtainSliderSendsTheInvertedLevelAndStateSelectsAButton() {
        TranDevice motor = device("1E00000000001E", 30, "00010001E04005");
        Curtain_Activity a = screen(Curtain_Activity.class, motor.getId(), null);
        // Devdata ending in E04005 puts the curtain in the closing state, so the close button
        // starts selected.
        assertTrue(a.findViewById(R.id.curtain_close).isSelected());
        ScaleView scale = (ScaleView) a.findViewById(R.id.scaleView);
        // Pairs of slider progress and expected level, where level = 10 - progress / 10 with
        // integer division. For example, 37 gives 10 - 3 = 7, and 9 gives 10, which is 0x0A.
        int[][] progressToLevel = {{0, 0x0A}, {9, 0x0A}, {10, 9}, {37, 7}, {90, 1}, {100, 0}};
        for (int[] p : progressToLevel) {
            scale.getCallBackListener().CallBack(p[0]);
            // Each callback replaces the whole devdata with the header, then "0101", then the
            // level as two hex digits.
            assertEquals("progress " + p[0], "00010001" + "0101" + String.format("%02X", p[1]), motor.getDevdata());
        }
        click(a, R.id.curtain_open);
        // The open button writes its own fixed command instead of the level form.
        assertEquals("00010001808000", motor.getDevdata());

        // two-way curtain: stop repeats the last direction
        Device plain = new Device("10000000000010", "", "Curtain", "", true, Arrays.asList(new Power(0, false), new Power(1, false)));
        plain.setType(16);
        GlobalData.infos.add(plain);
        Curtain_Activity b = screen(Curtain_Activity.class, plain.getId(), null);
        click(b, R.id.curtain_close);
        click(b, R.id.curtain_stop);
        // After close and then stop, channel 1 (close) is on again and channel 0 stays off.
        assertFalse(plain.getPower().get(0).isOn());
        assertTrue(plain.getPower().get(1).isOn());
    }

    @Test
    public void curtainSliderLabelRoundsOnAPhoneWithADecimalComma() {
        Locale before = Locale.getDefault();
        // The German locale formats 43.66 as "43,66", and the rounding must not depend on the
        // decimal separator.
        Locale.setDefault(Locale.GERMANY);
        try {
            TranDevice motor = device("1E00000000001E", 30, "00010001E04005");
            ScaleView scale = (ScaleView) screen(Curtain_Activity.class, motor.getId(), null).findViewById(R.id.scaleView);
            // 43.66 rounded to one decimal is 43.7, compared with zero tolerance.
            assertEquals(43.7, scale.changeDouble(43.66), 0);
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void airerWritesItsStatusBitsMinutesAndEchoesThePosition() {
        // stopped; bake dry (bake and wind bits) with the light on, 30 minutes of baking
        TranDevice airer = device("1C00000000001C", 28, "00010001" + "00" + "07" + "00" + "1E" + "00" + "00");
        Airer_MainActivity a = screen(Airer_MainActivity.class, airer.getId(), null);
        // The minutes byte 1E is hex for 30.
        assertEquals("30Minute", ((TextView) a.findViewById(R.id.txt_dry_time)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.btn_winddry).getVisibility());
        assertTrue(((WiperSwitch) a.findViewById(R.id.swbtn_lighting)).getChecked());
        click(a, R.id.btn_drop);
        // 10 (down) + voice 0, disinfect 0, anion 0, bake 1, wind 1, light 1; each click clears the minutes
        assertEquals("00010001" + "01" + "87" + "000000" + "00", airer.getDevdata());
    }

    @Test
    public void heaterKeysAreOneHotAndLearnedKeysAreBitsFromTheTop() {
        // keys 0 and 2 learned (A0 at 18..20)
        TranDevice heater = device("17000000000017", 23, "000100016700800000" + "A0" + "00000000000000000000");
        HeaterAdapter keys = new HeaterAdapter(RuntimeEnvironment.getApplication(), heater, new T17Extra());
        // 0xA0 is 1010 0000. Its top bit is key 0 and the third bit from the top is key 2, so key
        // 1 reads 0.
        assertEquals(1, keys.isStudied(heater, 0));
        assertEquals(0, keys.isStudied(heater, 1));
        assertEquals(1, keys.isStudied(heater, 2));
        keys.setStudyOrUseOrDelete(heater, 2, 1, 104, 14, 16);
        // Command 104 is written as hex 68 at characters 8..10. Key 2 is written as the one-hot
        // byte 0x20 (0x80 >> 2) at 14..16.
        assertEquals("68", heater.getDevdata().substring(8, 10));
        assertEquals("20", heater.getDevdata().substring(14, 16));
        keys.setStudyOrUseOrDelete(heater, 5, 1, 105, 16, 18);
        assertEquals("69", heater.getDevdata().substring(8, 10));
        // Key 5, in the next byte pair, is 0x80 >> 5 = 0x04, and command 105 is hex 69.
        assertEquals("04", heater.getDevdata().substring(16, 18));
        // Writing keys leaves the devdata at its 40-character length.
        assertEquals(40, heater.getDevdata().length());
    }

    @Test
    public void timerPlugReadsItsStatusWordAndWritesShortCommands() {
        // power on, mode memory (10), overheat alert on, 3 paired remotes; full brightness, 90 > max 80
        TranDevice plug = device("23000000000023", 35, "00010001" + "D003" + "FF" + "5A" + "50" + "000000"
                + "FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF" + "00");
        TimerPlug_MainActivity a = screen(TimerPlug_MainActivity.class, plug.getId(), null);
        assertTrue(a.findViewById(R.id.img_switch).isSelected());
        assertEquals("Memory", ((TextView) a.findViewById(R.id.txt_mode)).getText().toString());
        assertEquals("3", ((TextView) a.findViewById(R.id.txt_remote_control_num)).getText().toString());
        // The brightness byte FF maps to the full progress of 100.
        assertEquals(100, ((SeekBar) a.findViewById(R.id.seekBar)).getProgress());
        // 5A is hex for 90, which is shown as the current temperature.
        assertTrue(((TextView) a.findViewById(R.id.txt_current_temp)).getText().toString().startsWith("90°C"));
        click(a, R.id.img_switch);
        // A tap replaces the full status string with the bare two-digit command.
        assertEquals("80", plug.getDevdata());
        a.sendData(0x8B);
        assertEquals("8B50", plug.getDevdata());

        // a slot timer 13:45 for 45 minutes, mode 11, saved again into slot 2: flag 1, then the slot
        TimerPlugDean dean = new TimerPlugDean();
        dean.setNum("02");
        dean.setHour("0d");
        dean.setMinute("2d");
        dean.setTimer_mode("11");
        dean.setTimer_time("101101");
        // Cleared so that the assertions below see only what the timer screen writes.
        plug.setDevdata("");
        TimerPlug_TimerActivity t = screen(TimerPlug_TimerActivity.class, plug.getId(), dean);
        click(t, R.id.btn_save);
        // First comes 85, then flag 1 and slot 2, then hour 0d and minute 2d kept in lower case.
        // Last is ED: the mode bits "11" followed by "101101" give binary 11101101, which is 0xED.
        assertEquals("8512" + "0d2d" + "ED", plug.getDevdata());
        click(t, R.id.btn_cancel);
        // Cancel writes flag 0 for the same slot and FF for the rest.
        assertEquals("8502FFFFFF", plug.getDevdata());
    }

    @Test
    public void centralAcKeepsItsEighteenCharacterLayoutWithTheTemperatureInHex() {
        // fourth generation: dial 0..30 from 5 degrees; on, mode B2, speed A2, 9 degrees
        TranDevice ac = device("14000000000014", 20, "000200011AA1B2A209");
        Air_CentralMainActivity a = screen(Air_CentralMainActivity.class, ac.getId(), null);
        // The temperature byte 09 is shown as 9.
        assertEquals("9", ((TextView) a.findViewById(R.id.setT)).getText().toString());
        assertEquals("Air model make cold", ((TextView) a.findViewById(R.id.iv_air_model)).getText().toString());
        assertEquals("Room temperature26℃", ((TextView) a.findViewById(R.id.tv_indoor_tp)).getText().toString());
        click(a, R.id.onB);
        // Upper-cased before comparing so that hex letter case does not matter; only A1 has
        // changed to A0.
        assertEquals("000200011AA0B2A209", ac.getDevdata().toUpperCase());
        assertEquals(18, ac.getDevdata().length());
    }
}
