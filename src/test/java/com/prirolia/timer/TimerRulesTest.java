/*
 * Checks the timer panels on their own: a plain Robolectric activity hosts a vertical layout into
 * which the hour/minute panel or the repeat-days panel is shown. The default time zone is saved
 * before each test and restored after, since open changes it. Each panel reports through a
 * listener that the tests capture into arrays. The time panel's wheels show local time while it
 * reports UTC, and the days panel reports the 7-entry list and the repeat flag.
 */
package com.prirolia.timer;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.jiachang.smart.R;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.object.Power;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.object.TimerTask;
import com.prirolia.protocol.object.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A timer's time is kept in UTC and shown in the phone's zone; its days are a 7-entry list from
 * Sunday (index 0) to Saturday, with a repeat flag.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerRulesTest {
    private TimeZone zone;
    private Activity activity;
    private LinearLayout root;

    @Before
    public void screen() {
        zone = TimeZone.getDefault();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(root);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    private static TimerInfo timer(int hour, int minute, Boolean... days) {
        // A one-way light, type 4, with its single output on.
        Device light = new Device("04000000000004", "", "Light", "", true, new ArrayList<Power>(List.of(new Power(0, true))));
        light.setType(4);
        return new TimerInfo(new TimerTask("t1", hour, minute, Arrays.asList(days), true, true), light);
    }

    /** Opens the hour/minute panel on a stored timer; returns what it reports as [hour, minute]. */
    private int[] open(String zoneId, TimerInfo stored) {
        // Set before the panel is built, so that it shows the stored time in this zone.
        TimeZone.setDefault(TimeZone.getTimeZone(zoneId));
        final int[] reported = new int[2];
        new TimerOperateView(activity, root, 4, false, false, stored, new TimerOperateView.TimerListener() {
            public void CallBack(boolean isOn, int hour, int minute) {
                reported[0] = hour;
                reported[1] = minute;
            }
        }).show();
        // The listener fills this array, so it holds 0, 0 until the panel reports.
        return reported;
    }

    private int wheel(int id) {
        return ((WheelView) root.findViewById(id)).getCurrentItem();
    }

    @Test
    public void storedUtcTimeIsShownLocallyAndReportedBackInUtc() {
        // 23:30 UTC is 07:30 at UTC+8: the hour wheel (id_minute) shows 7 and the minute wheel
        // (id_second) shows 30.
        int[] reported = open("GMT+08:00", timer(23, 30));
        assertEquals(7, wheel(R.id.id_minute));
        assertEquals(30, wheel(R.id.id_second));
        assertEquals("untouched wheels keep the stored time", 23, reported[0]);
        assertEquals(30, reported[1]);
        ((WheelView) root.findViewById(R.id.id_minute)).setCurrentItem(8);
        assertEquals(0, reported[0]);
        assertEquals(30, reported[1]);
    }

    @Test
    public void aTimerShownAtLocalMidnightKeepsItsStoredTime() {
        // the wheels stay at 00:00, so they report no change of their own
        int[] reported = open("GMT+08:00", timer(16, 0));
        // 16:00 UTC is local 00:00 at UTC+8.
        assertEquals(0, wheel(R.id.id_minute));
        assertEquals(0, wheel(R.id.id_second));
        assertEquals(16, reported[0]);
        assertEquals(0, reported[1]);
    }

    @Test
    public void repeatDaysRunFromSundayAndFollowTheButtons() {
        final List<List<Boolean>> days = new ArrayList<List<Boolean>>();
        final boolean[] repeated = new boolean[1];
        // Stored days true, false, true mean Sunday and Tuesday.
        new RepeatTimeOperateView(activity, root, false, timer(7, 30, true, false, true, false, false, false, false),
                new RepeatTimeOperateView.RepeatTimeListener() {
                    public void CallBack(List<Boolean> day, boolean isRepeated) {
                        days.add(day);
                        repeated[0] = isRepeated;
                    }
                }).show();
        // btn_7 is Sunday and btn_2 is Tuesday, so button n is weekday n, with Sunday as 7.
        assertTrue(root.findViewById(R.id.btn_7).isSelected());
        assertTrue(root.findViewById(R.id.btn_2).isSelected());
        assertFalse(root.findViewById(R.id.btn_1).isSelected());
        // The report made on show equals the stored days.
        assertEquals(List.of(true, false, true, false, false, false, false), days.get(days.size() - 1));
        assertTrue(repeated[0]);
        // Turning Sunday off and Saturday (btn_6, index 6) on leaves Tuesday and Saturday.
        root.findViewById(R.id.btn_7).performClick();
        root.findViewById(R.id.btn_6).performClick();
        assertEquals(List.of(false, false, true, false, false, false, true), days.get(days.size() - 1));
        long t = SystemClock.uptimeMillis();
        WiperSwitch repeat = (WiperSwitch) root.findViewById(R.id.wiperSwitch);
        // A tap is a down, then an up at the same point 50 ms later, and it turns repeat off.
        repeat.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0));
        repeat.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 2, 2, 0));
        assertFalse(repeated[0]);
    }
}
