/*
 * Works the timer screens of several devices in a phone set to UTC+8, checking what the screens
 * show and the JSON the cloud stores. Helpers find a device on the home tab by scrolling and
 * laying out its list, turn wheels by tapping rows off their middle, and walk the window's view
 * tree for views sharing an id. addTimer chains them: it opens the device, its timer list and the
 * add card, runs a step for that device's panel, saves, waits for a cloud timer and backs out to
 * the main screen. Cloud timers are read under the cloud state's lock and written out with the
 * app's Gson.
 */
package com.prirolia.timer;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.AppTestBase;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.Timer_CommonActivity;
import com.prirolia.activities.timer.TimerActivity;
import com.prirolia.protocol.object.TimerInfo;
import com.prirolia.protocol.serializer.ByteUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Timers from a device's screen: list, enable/disable, add, edit, delete, and the panel of each
 * device type. The phone is in UTC+8; the cloud keeps timers in UTC.
 */
public class TimerScreensTest extends AppTestBase {
    private TimeZone zone;

    @Before
    public void phoneInUtcPlus8() {
        zone = TimeZone.getDefault();
        // A fixed zone makes the local-to-UTC shift 8 hours in every check.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The cloud's timers of a device, as JSON. */
    private List<String> cloudTimers(String deviceId) {
        synchronized (cloud.state()) {
            List<String> timers = new ArrayList<String>();
            for (TimerInfo t : account().timers)
                if (t.getCtrlinfo().getId().equals(deviceId)) timers.add(ByteUtils.getGson().toJson(t));
            return timers;
        }
    }

    private View row(String list, int n) {
        RecyclerView rv = (RecyclerView) phone.find(list);
        // Row n must be laid out, since a row off screen has no view holder.
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
        return h.itemView;
    }

    /** Opens the device's control screen from the home tab (its room is the one shown). */
    private void openDevice(String name) {
        RecyclerView rv = (RecyclerView) phone.find("recyclerView");
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Scrolling only asks for a layout; measuring and laying out at the current size makes
            // row i's holder exist before it is read.
            rv.scrollToPosition(i);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            View row = rv.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.tv_device_name)).getText().toString().equals(name)) {
                row.findViewById(R.id.layout_back).performClick();
                phone.settle();
                return;
            }
        }
        throw new AssertionError(name + " not on the home tab");
    }

    /** Turns the wheel by tapping the rows above or below its middle until the item is current. */
    private void turn(String wheelId, int item) {
        WheelView wheel = (WheelView) phone.find(wheelId);
        // Seven visible rows, so each is a seventh of the height and row 3 is the middle.
        float rowHeight = wheel.getHeight() / 7f;
        while (wheel.getCurrentItem() != item) {
            // At most three rows per tap: going from 0 towards 21, step is 3 and the tap lands at
            // rowHeight * 6.5, the bottom row.
            int step = Math.max(-3, Math.min(3, item - wheel.getCurrentItem()));
            touch(wheel, wheel.getWidth() / 2f, rowHeight * (3 + step + 0.5f));
        }
        // The middle child then shows the item in two digits, for example 05.
        assertEquals(String.format("%02d", item),
                ((TextView) wheel.getChildAt(3)).getText().toString());
    }

    /** The timer cards the list shows (the last row is the add card). */
    private int timerCards() {
        // A list holding only the add card gives 0.
        return ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount() - 1;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listAndSwitchOffATimer() {
        login();
        openDevice("Dimmable light");
        phone.tap("iv_time");
        waitFor(() -> phone.top() instanceof TimerActivity && timerCards() == 1, 5);
        View card = row("recyclerView", 0);
        assertEquals("15:30", text(card, R.id.timer_num));
        // Each day name is followed by a space, the last one too.
        assertEquals("Repetition: WeekMon Tue Wed Thu Fri ", text(card, R.id.reapt1_num));
        assertEquals("Device:On", text(card, R.id.txt_state_1).trim());
        // Touching the switch turns the timer off in the cloud.
        touch(card.findViewById(R.id.switcher), 2, 2);
        waitFor(() -> cloudTimers("04000000000004").get(0).contains("\"enabled\":false"), 5);
    }

    @Test
    public void addEditAndDeleteATimer() {
        login();
        openDevice("Hall switch");
        phone.tap("img_timer");
        waitFor(() -> phone.top() instanceof TimerActivity, 5);
        // With no timers, the add card is row 0.
        row("recyclerView", 0).findViewById(R.id.img_add).performClick();
        phone.settle();
        assertTrue(phone.top() instanceof Timer_CommonActivity);
        phone.tap("timer_on");
        // Local 21:05; id_minute is the hour wheel and id_second the minute wheel.
        turn("id_minute", 21);
        turn("id_second", 5);
        phone.tap("btn_7");
        phone.tap("btn_1");
        // Turns repeat on, stored below as repeated true.
        phone.tap("wiperSwitch");
        phone.tap("btn_save");
        waitFor(() -> phone.top() instanceof TimerActivity, 5);
        waitFor(() -> timerCards() == 1, 5);
        View card = row("recyclerView", 0);
        assertEquals("21:05", text(card, R.id.timer_num));
        assertEquals("Repetition: WeekSun Mon ", text(card, R.id.reapt1_num));
        String stored = cloudTimers("01000000000001").get(0);
        // Local 21:05 is stored as 13:05 UTC; Sunday and Monday are day entries 0 and 1.
        assertTrue(stored, stored.contains("\"hour\":13,\"minute\":5,\"day\":[true,true,false,false,false,false,false],\"repeated\":true,\"enabled\":true"));
        assertTrue(stored, stored.contains("\"power\":[{\"way\":0,\"on\":true}]"));

        // edit: switch off at 21:40, days unchanged
        card.findViewById(R.id.timer_bg).performClick();
        phone.settle();
        // An existing timer's panel offers Delete in place of cancel.
        assertEquals("Delete", text("btn_cancel"));
        turn("id_second", 40);
        phone.tap("timer_off");
        phone.tap("btn_save");
        // Local 21:40 is 13:40 UTC.
        waitFor(() -> cloudTimers("01000000000001").get(0).contains("\"hour\":13,\"minute\":40,"), 5);
        assertTrue(cloudTimers("01000000000001").get(0).contains("\"power\":[{\"way\":0,\"on\":false}]"));
        waitFor(() -> text(row("recyclerView", 0), R.id.timer_num).equals("21:40"), 5);

        // delete
        row("recyclerView", 0).findViewById(R.id.timer_bg).performClick();
        phone.settle();
        phone.tap("btn_cancel");
        // btn_enter confirms the delete begun with btn_cancel.
        phone.tap("btn_enter");
        waitFor(() -> phone.top() instanceof TimerActivity && timerCards() == 0, 5);
        assertEquals(List.of(), cloudTimers("01000000000001"));
    }

    /** The views with this id on the screen, top to bottom. */
    private List<View> all(String id) {
        // Looks the id up by name in the app's resources.
        int wanted = phone.top().getResources().getIdentifier(id, "id", phone.top().getPackageName());
        List<View> found = new ArrayList<View>();
        java.util.ArrayDeque<View> stack = new java.util.ArrayDeque<View>();
        stack.push(phone.top().getWindow().getDecorView());
        while (!stack.isEmpty()) {
            View v = stack.pop();
            if (v.getId() == wanted) found.add(v);
            if (v instanceof android.view.ViewGroup)
                for (int i = ((android.view.ViewGroup) v).getChildCount() - 1; i >= 0; i--) stack.push(((android.view.ViewGroup) v).getChildAt(i));
        }
        return found;
    }

    private void tapAll(String... ids) {
        for (String id : ids) {
            // Uses the first match; the three-way panel picks the others through all() directly.
            all(id).get(0).performClick();
            phone.settle();
        }
    }

    /** From the home tab: the device's screen, its timer icon, the add card, the panel, save; back home. */
    private String addTimer(String device, String deviceId, String timerIcon, Runnable panel) {
        openDevice(device);
        phone.tap(timerIcon);
        waitFor(() -> phone.top() instanceof TimerActivity, 5);
        row("recyclerView", 0).findViewById(R.id.img_add).performClick();
        phone.settle();
        panel.run();
        phone.tap("btn_save");
        // Waits for both the list screen and a stored cloud timer.
        waitFor(() -> phone.top() instanceof TimerActivity && !cloudTimers(deviceId).isEmpty(), 5);
        // Backs out at most four screens; the assert prints the current screen if the main one is
        // still not up.
        for (int i = 0; i < 4 && !(phone.top() instanceof MainActivity_v2); i++) phone.back();
        assertTrue(phone.screen(), phone.top() instanceof MainActivity_v2);
        return cloudTimers(deviceId).get(0);
    }

    @Test
    public void eachDeviceTypeGetsItsTimerPanel() {
        login();
        String t = addTimer("Three-way switch", "02000000000002", "img_timer", () -> {
            // btn_open of the first way and btn_close of the third give way 0 on and way 2 off.
            all("btn_open").get(0).performClick();
            all("btn_close").get(2).performClick();
        });
        assertTrue(t, t.contains("\"power\":[{\"way\":0,\"on\":true},{\"way\":2,\"on\":false}]"));
        // tapAll taps each id in order, the first one twice.
        t = addTimer("Air conditioner", "05000000000005", "iv_timer",
                () -> tapAll("iv_tp_up", "iv_tp_up", "iv_mode_up", "iv_wspeed_up", "iv_movew_up"));
        assertTrue(t, t.contains("\"mode\":2,\"temp\":10,\"speed\":1,\"direct\":0,\"adirect\":0,"));
        t = addTimer("TV lock", "07000000000007", "timer", () -> tapAll("btn_2"));
        assertTrue(t, t.contains("\"power\":[{\"way\":0,\"on\":true},{\"way\":1,\"on\":true}]"));
        t = addTimer("Central air conditioner", "14000000000014", "iv_timer", () -> {
            // The panel opens at 25℃ before any tap.
            assertEquals("25℃", text("tv_tp"));
            tapAll("iv_mode_up", "iv_wspeed_up", "iv_tp_down");
        });
        assertTrue(t, t.contains("\"devdata\":\"000100011AA1B2A118\""));

        // openDevice searches only the room shown, so grid child 2 switches to the room holding
        // the remaining devices.
        phone.tap("img_thumbnail");
        ((android.widget.GridView) phone.find("gridView")).getChildAt(2).performClick();
        phone.settle();
        t = addTimer("Colour and white light", "06000000000006", "iv_time", () -> tapAll("btn_cw"));
        assertTrue(t, t.contains("\"power\":[{\"way\":0,\"on\":true},{\"way\":1,\"on\":false}]"));
        t = addTimer("Clothes airer", "1C00000000001C", "img_time", () -> tapAll("btn_0"));
        assertTrue(t, t.contains("\"devdata\":\"00010001014200000002\""));
        t = addTimer("Curtain motor", "1E00000000001E", "curtain_time", () -> tapAll("img_drop", "img_drop"));
        assertTrue(t, t.contains("\"devdata\":\"00010001010107\""));
        t = addTimer("Bath heater", "27000000000027", "img_time", () -> tapAll("btn_warmone_open", "btn_light_open"));
        assertTrue(t, t.contains("\"devdata\":\"000188881A\""));
    }
}
