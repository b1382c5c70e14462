/*
 * Drives the camera's screens end to end with the phone, login, waitFor, text and string helpers
 * from AppTestBase. It checks results in saved files, audio written, decoded bitmaps and the cloud
 * account. Name-ascending order runs addCamera, backInLandscapeTurnsToPortrait, history,
 * liveVideoAndControls and settings in that order, so camera state carries forward along it. Most
 * tests start from openCamera, which logs in, pages to the second room and taps the Camera row.
 * The helpers below find views, tap list rows, build touch events and read snapshots back from the
 * album folder.
 */
package com.prirolia.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.AppTestBase;
import com.prirolia.activities.camera2.Camera_SDCardSettingActivity_v2;
import com.prirolia.activities.camera2.Camera_VideoActivity_v2;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.CameraDevice;
import com.prirolia.protocol.object.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import cloud.State;
import kankan.wheel.widget.WheelView;

import vstc2.nativecaller.NativeCaller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The camera's jobs from the main screen, against the camera stand-in (NativeCaller) and the cloud stand-in.
 * The camera keeps its settings while the JVM runs, as a real one would: history reads its SD card before
 * settings formats it.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CameraTest extends AppTestBase {
    /**
     * The camera id that snapshot and recording file names must contain.
     */
    private static final String DID = "VSTC000001ABCDE";

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Frees the camera connections after each test so the next openCamera starts fresh.
     */
    @After
    public void closeCameraLinks() {
        NativeCaller.Free();
    }

    @Test
    public void liveVideoAndControls() throws IOException {
        Activity video = openCamera();
        assertTrue(ShadowToast.showedToast(string(R.string.pppp_status_connecting)));
        assertEquals(string(R.string.puqing), text("txt_provides"));
        // The speed text appears only after the stream has run for a while.
        phone.waitSeconds(1.2);
        assertEquals(View.VISIBLE, phone.find("txt_speed").getVisibility());
        assertTrue(text("txt_speed"), text("txt_speed").matches("[0-9.]+[KM]?B/s"));

        // snapshot: the colour bars, white on the left and black on the right
        Bitmap first = snapshot();
        // The default resolution gives 320-pixel-wide snapshots.
        assertEquals(320, first.getWidth());
        // Column 4 and column 315 of row 60 sample the two ends of the bars.
        int left = first.getPixel(4, 60), right = first.getPixel(315, 60);
        assertTrue(Color.red(left) > 200 && Color.red(right) < 50);

        // mirror: the camera turns its picture round
        phone.tap("wiperSwitch_horizontal");
        phone.waitSeconds(0.5);
        Bitmap mirrored = snapshot();
        // After mirroring, the left and right ends swap brightness.
        assertTrue(Color.red(mirrored.getPixel(4, 60)) < 50 && Color.red(mirrored.getPixel(315, 60)) > 200);

        // IR: the night picture has no colour
        phone.tap("wiperSwitch_ir");
        phone.waitSeconds(0.5);
        Bitmap night = snapshot();
        for (int x = 0; x < 320; x += 20) {
            // In colour-free frames red and blue stay within 20 of each other at every sampled
            // column.
            assertTrue(Math.abs(Color.red(night.getPixel(x, 60)) - Color.blue(night.getPixel(x, 60))) < 20);
        }
        // IR is switched back off so later snapshots are in colour again.
        phone.tap("wiperSwitch_ir");

        // resolution: high gives 640 x 480 frames
        phone.tap("txt_provides");
        phone.tap("txt_max");
        phone.waitSeconds(0.5);
        assertEquals(string(R.string.gaoqing), text("txt_provides"));
        assertEquals(640, snapshot().getWidth());

        // brightness: the slider's value reaches the camera
        phone.tap("img_brightness");
        SeekBar bar = (SeekBar) phone.find("verticalSeekBar_brightness");
        assertEquals(View.VISIBLE, bar.getVisibility());
        Bitmap dim = snapshot();
        int dark = 0;
        // Finds the column whose red value on row 100 is lowest; that pixel shows brightening most
        // clearly.
        for (int x = 0; x < dim.getWidth(); x++) if (Color.red(dim.getPixel(x, 100)) < Color.red(dim.getPixel(dark, 100))) dark = x;
        slide(bar, 255);
        phone.waitSeconds(0.5);
        // With the slider at 255, the darkest pixel must gain more than 40 in red.
        assertTrue(Color.red(snapshot().getPixel(dark, 100)) > Color.red(dim.getPixel(dark, 100)) + 40);

        // swipe to the left: the camera turns right for a second, the picture moves
        int[] edgeBefore = edges(snapshot());
        // A leftward swipe on the surface view turns the camera right and shows a direction tip
        // for a moment.
        phone.swipe("surfaceview", 0, -400, 0);
        assertEquals(string(R.string.right), text("txt_progress"));
        assertEquals(View.VISIBLE, phone.find("layout_tip_direction").getVisibility());
        phone.waitSeconds(1.5);
        assertEquals(View.GONE, phone.find("layout_tip_direction").getVisibility());
        // The edge positions are compared as strings because the arrays are distinct objects.
        assertNotEquals(Arrays.toString(edgeBefore), Arrays.toString(edges(snapshot())));

        // record: a file of H.264 frames in the video folder
        File videoDir = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name + "/video");
        phone.tap("img_video");
        // newToasts returns only toasts not yet read, so each list holds just the one message.
        assertEquals(Arrays.asList(string(R.string.ptz_takevideo_begin)), phone.newToasts());
        phone.waitSeconds(1);
        phone.tap("img_video");
        assertEquals(Arrays.asList(string(R.string.ptz_takevideo_end)), phone.newToasts());
        File[] recordings = videoDir.listFiles();
        assertEquals(1, recordings.length);
        // Names are the date and time with colons, then the camera id and a number, then .h264.
        assertTrue(recordings[0].getName().matches("\\d{4}:\\d\\d:\\d\\d:\\d\\d:\\d\\d:\\d\\d_" + DID + "_\\d+\\.h264"));
        try (DataInputStream in = new DataInputStream(new FileInputStream(recordings[0]))) {
            // The file's ints are little-endian, while DataInputStream reads big-endian, hence the
            // byte reversal.
            assertEquals(1, Integer.reverseBytes(in.readInt()));
            // 640 * 480 * 3 / 2 = 460800 bytes for a 640 x 480 frame, plus 4.
            assertEquals(4 + 640 * 480 * 3 / 2, Integer.reverseBytes(in.readInt()));
        }

        // listen: the camera's sound is played
        final AtomicInteger played = new AtomicInteger();
        // Counts bytes the app writes to any AudioTrack; it is removed in finally so later tests
        // do not inherit it.
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            phone.tap("img_monitor");
            phone.waitSeconds(0.6);
            assertTrue(played.get() > 1000);
            // talk: while the button is held the microphone is recorded and listening pauses
            final AtomicInteger heard = new AtomicInteger();
            // The fake microphone counts the bytes read and sleeps 20 ms per read.
            ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                @Override
                public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                    heard.addAndGet(sizeInBytes);
                    SystemClock.sleep(20);
                    return sizeInBytes;
                }
            });
            View talk = phone.find("btn_audioRecord");
            assertTrue(talk.isEnabled());
            // Talking lasts while the button is held, so the down event is sent alone and up
            // follows later.
            talk.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 10, 10, 0));
            phone.waitSeconds(0.5);
            assertTrue(heard.get() > 0);
            int whileTalking = played.get();
            phone.waitSeconds(0.3);
            // While talking, fewer than 1000 more bytes are played in 0.3 s, which shows listening
            // paused.
            assertTrue(played.get() - whileTalking < 1000);
            // The up event is 600 ms after the down event.
            talk.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 10, 10, 600));
            phone.settle();
            // Listening is turned off again before the audio hooks are removed.
            phone.tap("img_monitor");
        } finally {
            // ShadowAudioTrack and ShadowAudioRecord hooks are static, so both are cleared even
            // when an assertion fails.
            ShadowAudioTrack.removeAudioDataListener(speaker);
            ShadowAudioRecord.clearSource();
        }

        // presets: an empty slot stores the position with the picture as its thumbnail
        phone.tap("img_places");
        ImageView slot = (ImageView) phone.find("img_place_0");
        phone.tap("img_place_0");
        // The empty slot now shows a bitmap thumbnail taken from the picture.
        assertTrue(slot.getDrawable() instanceof BitmapDrawable);
        phone.tap("img_close");
        // Closing the preset panel leaves its placeholder empty, and the video screen stays on
        // top.
        assertEquals(0, ((ViewGroup) phone.find("layout_placeholder")).getChildCount());
        assertTrue(video == phone.top());
    }

    @Test
    public void backInLandscapeTurnsToPortrait() {
        Activity video = openCamera();
        // the phone is turned: back turns the video to portrait and stays on it
        RuntimeEnvironment.setQualifiers("+land");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, video.getResources().getConfiguration().orientation);
        phone.back();
        // Back is used to return to portrait and must not close the video screen.
        assertTrue(video == phone.top() && !video.isFinishing());
    }

    @Test
    public void settings() {
        openCamera();
        phone.tap("img_setting");

        // Wi-Fi: the camera's network and the ones it sees; a network with its password is joined
        phone.tap("layout_wireless");
        // The Wi-Fi screen is ready once the current network is shown and no dialog remains.
        waitFor(() -> text("txt_current_wifi").length() > 0 && phone.dialogs().isEmpty(), 3);
        // The network not currently joined is chosen, so the join changes something on every run.
        String joined = text("txt_current_wifi").equals("Office") ? "Guest" : "Office";
        // The camera sees three networks.
        assertEquals(3, ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount());
        tapRow((RecyclerView) phone.find("recyclerView"), joined);
        phone.type("tv_change_name", "office-key");
        phone.tap("btn_enter");
        waitFor(() -> phone.newToasts().contains(string(R.string.wifi_set_success)), 3);
        phone.tap("layout_wireless");
        waitFor(() -> text("txt_current_wifi").equals(joined) && phone.dialogs().isEmpty(), 3);
        phone.back();

        // SD card: total, free and state; formatting empties the card
        phone.tap("layout_sdcard_operation");
        // The card reports 7580M in total.
        waitFor(() -> text("txt_total").equals("7580M"), 3);
        assertEquals(string(R.string.sdcard_state_ready), text("txt_state"));
        phone.tap("btn_format");
        phone.tap("btn_enter");
        // Formatting may take several seconds; the test waits up to 7 for the card screen to
        // close.
        waitFor(() -> !(phone.top() instanceof Camera_SDCardSettingActivity_v2), 7);
        phone.tap("layout_sdcard_operation");
        // After formatting, the free space equals the total.
        waitFor(() -> text("txt_remain").equals("7580M") && phone.dialogs().isEmpty(), 3);
        phone.back();

        // alarm: motion sensitivity and input mode from their pickers, saved to the camera
        phone.tap("layout_alertset");
        waitFor(() -> phone.dialogs().isEmpty(), 3);
        // Each picker is set to the value not currently shown, so the save visibly changes both
        // fields.
        String sensitivity = text("txt_motion_detection_sensitivity").equals(string(R.string.air_wind_speed_high))
                ? "txt_low" : "txt_high";
        String mode = text("txt_alarm_Exterm_Model").equals(string(R.string.alarm_close)) ? "txt_disconnent" : "txt_close";
        phone.tap("layout_motion_detection_sensitivity");
        phone.tap(sensitivity);
        phone.tap("layout_alarm_Exterm_Model");
        phone.tap(mode);
        // The picked texts are read back after the pickers close and later compared with what the
        // camera returns.
        String chosen = text("txt_motion_detection_sensitivity"), chosenMode = text("txt_alarm_Exterm_Model");
        phone.tap("txt_right");
        // Success is shown on screen as the two strings joined, not as a toast.
        waitFor(() -> phone.screen().contains(string(R.string.setting) + string(R.string.success)), 3);
        waitFor(() -> phone.dialogs().isEmpty(), 3);
        phone.back();
        phone.tap("layout_alertset");
        waitFor(() -> phone.dialogs().isEmpty(), 3);
        assertEquals(chosen, text("txt_motion_detection_sensitivity"));
        assertEquals(chosenMode, text("txt_alarm_Exterm_Model"));
        phone.back();

        // recording plan: a new slot, Monday 08:00-18:00, kept by the camera
        phone.tap("layout_video");
        phone.tap("layout_video_plan");
        waitFor(() -> phone.dialogs().isEmpty(), 3);
        // The current count is recorded first, because slots can remain from before this run.
        int slots = ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount();
        phone.tap("img_add");
        ((WheelView) phone.find("wheelView_start_hour")).setCurrentItem(8);
        ((WheelView) phone.find("wheelView_end_hour")).setCurrentItem(18);
        assertEquals(string(R.string.start) + ": 08:00", text("txt_start"));
        phone.tap("btn_1");
        phone.tap("btn_save");
        // Saving returns to the list, which now has one more row.
        assertEquals(slots + 1, ((RecyclerView) phone.find("recyclerView")).getAdapter().getItemCount());
        phone.back();
        phone.tap("layout_video_plan");
        waitFor(() -> phone.dialogs().isEmpty(), 3);
        RecyclerView plans = (RecyclerView) phone.find("recyclerView");
        assertEquals(slots + 1, plans.getAdapter().getItemCount());
        // The new row is deleted again so the count is unchanged next run.
        tapRow(plans, "08:00-18:00");
        phone.tap("btn_delete");
        phone.back();
        phone.back();

        // firmware: the camera's version and the server's newest; the update is handed to the camera
        phone.tap("layout_upgrade");
        waitFor(() -> text("tv_newest").length() > 0 && phone.dialogs().isEmpty(), 5);
        String current = text("tv_current"), newest = text("tv_newest");
        // An update is offered only when the versions differ; afterwards the current version must
        // equal the newest.
        if (!current.equals(newest)) {
            assertEquals("48.53.64.5", newest);
            phone.tap("btn_update");
            phone.tap("btn_enter");
            assertTrue(phone.newToasts().contains(string(R.string.firmware_is_updataing)));
            phone.back();
            phone.tap("layout_upgrade");
            waitFor(() -> text("tv_newest").length() > 0 && phone.dialogs().isEmpty(), 5);
        }
        assertEquals(newest, text("tv_current"));
        phone.tap("btn_update");
        // Pressing update with equal versions only shows a toast.
        assertTrue(phone.newToasts().contains(string(R.string.version_info_same_no_need_updata)));
    }

    @Test
    public void history() {
        openCamera();
        // A snapshot is taken first and the recording afterwards, so the recording is the newer
        // album item.
        snapshot();
        phone.waitSeconds(1);
        phone.tap("img_video");
        phone.waitSeconds(2.5);
        phone.tap("img_video");
        phone.tap("img_history");

        // the camera's SD card recordings
        phone.tap("layout_sd");
        // The SD card list shows three recordings.
        waitFor(() -> ((ListView) phone.find("listview")).getCount() == 3, 3);
        phone.back();

        // the album: this camera's recording and snapshot, newest first
        phone.tap("layout_local");
        GridView album = (GridView) phone.find("gridView");
        // Only this test's snapshot and recording are expected in the album.
        waitFor(() -> album.getCount() == 2, 3);
        View first = album.getAdapter().getView(0, null, album), second = album.getAdapter().getView(1, null, album);
        // The newest item is the recording, with a play icon; the snapshot has none and shows its
        // bitmap.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_play).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.img_play).getVisibility());
        assertTrue(((ImageView) second.findViewById(R.id.img)).getDrawable() instanceof BitmapDrawable);

        // the recording plays: its length, then the time running
        phone.item("gridView", 0, false);
        // About 2.5 s of frames is expected to show a length between 2 and 9 seconds.
        waitFor(() -> text("txt_sumtime").matches("00:00:0[2-9]"), 3);   // about 2.5 s of frames
        phone.tap("btn_start");
        waitFor(() -> text("txt_currenttime").equals("00:00:01"), 3);
    }

    @Test
    public void addCamera() {
        login();
        // the phone's Wi-Fi: the access point it is joined to is in the scan list
        WifiManager wifi = (WifiManager) phone.top().getSystemService(Context.WIFI_SERVICE);
        ScanResult ap = new ScanResult();
        ap.SSID = "home";
        ap.BSSID = "00:11:22:33:44:55";
        // The scan result supplies the network the config screen uses.
        shadowOf(wifi).setScanResults(Arrays.asList(ap));
        final AtomicInteger tones = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> tones.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            phone.tap("btn_add_device");
            phone.tap("title_input");
            // The code is typed with dashes, which the input screen strips.
            phone.type("input_sn", "CAMER-12345-ABCDE");
            phone.tap("tv_save");
            assertEquals("Living room", text("txt_room_name"));
            phone.type("et_my_edittext", "wifi-pass");
            phone.tap("btn_config");
            // Configuring can take up to 10 seconds before the main screen returns.
            waitFor(() -> phone.top() instanceof MainActivity_v2, 10);
            // Audio must have been played during configuring.
            assertTrue(tones.get() > 0);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
        assertTrue(phone.newToasts().contains(string(R.string.add_success)));
        // Cloud state is read under its own lock, as other threads may change it.
        synchronized (cloud.state()) {
            State.Account a = account();
            Device d = null;
            // The last device with type 255 and an id starting "00" is taken; if none matches, d
            // stays null and the next line throws.
            for (Device x : a.devices) if (x.getType() == 255 && x.getId().startsWith("00")) d = x;
            assertEquals("g1", d.getGroupid());
            // The stored serial is the typed code without its dashes.
            assertEquals("CAMER12345ABCDE", ((CameraDevice) d).getSn());
            // The account's extra map also keeps the serial, under the device id and the key
            // "CameraSn" plus that id.
            assertEquals("CAMER12345ABCDE", a.extra.get(d.getId()).get("CameraSn" + d.getId()));
            assertTrue(d.getName().startsWith(string(R.string.cameras) + "-"));
            tapRow((RecyclerView) phone.find("recyclerView"), d.getName());
        }
        waitFor(() -> phone.top() instanceof Camera_VideoActivity_v2
                && phone.find("progressLayout").getVisibility() == View.GONE, 5);
    }

    // ---------------------------------------------------------------- the phone's finger

    /** Logs in, turns to the Bedroom and taps the camera's row; returns the live video screen once it plays. */
    private Activity openCamera() {
        // Every camera test starts from a fresh login.
        login();
        View outer = phone.find("customViewPager");
        // The nested pager that holds the rooms is searched for; the outer pager itself is
        // skipped.
        ViewPager rooms = roomPager(outer, outer);
        rooms.setCurrentItem(1);
        phone.waitSeconds(0.5);
        // Scrolling is advanced twice so the pager finishes its move to the second room before the
        // list is read.
        rooms.computeScroll();
        rooms.computeScroll();
        phone.settle();
        tapRow((RecyclerView) phone.find("recyclerView"), "Camera");
        // The video is playing once the progress layout is gone; this waits up to 5 seconds.
        waitFor(() -> phone.top() instanceof Camera_VideoActivity_v2
                && phone.find("progressLayout").getVisibility() == View.GONE, 5);
        return phone.top();
    }

    /**
     * Depth-first search that returns the first ViewPager other than outer, or null.
     */
    private static ViewPager roomPager(View v, View outer) {
        if (v instanceof ViewPager && v != outer) return (ViewPager) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = roomPager(((ViewGroup) v).getChildAt(i), outer);
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Taps the row that shows text, where the row takes taps. */
    void tapRow(RecyclerView list, String text) {
        // Each position is scrolled to, then measured and laid out at the list's current size so
        // its view holder exists before it is looked up.
        for (int n = 0; n < list.getAdapter().getItemCount(); n++) {
            list.scrollToPosition(n);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(n);
            // The holder can be null when the position is not laid out; that position is skipped.
            if (h != null && shows(h.itemView, text)) {
                // The first view in the row with a click listener gets the click; if none has one,
                // clickable returns null and this throws.
                clickable(h.itemView).performClick();
                phone.settle();
                return;
            }
        }
        // Reached only when no row shows the text.
        throw new AssertionError("no row " + text);
    }

    /**
     * True when this view or any descendant is a TextView whose whole text equals text.
     */
    private static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Depth-first: returns the first view with a click listener, or null.
     */
    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }

    /**
     * The down time is kept between calls so later events of the gesture share it.
     */
    private static long downTime;

    /**
     * after is the offset in milliseconds from the down time; only ACTION_DOWN resets it.
     */
    private static MotionEvent event(int action, float x, float y, long after) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        return MotionEvent.obtain(downTime, downTime + after, action, x, y, 0);
    }

    private void slide(SeekBar bar, int value) {
        bar.setProgress(value);
        // setProgress alone does not notify the listener's stop callback, so it is called here as
        // a lifted finger would.
        SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
        l.onStopTrackingTouch(bar);
        phone.settle();
    }

    // ---------------------------------------------------------------- what the user sees

    /** Takes a snapshot and returns the newest picture of the album folder. */
    private Bitmap snapshot() {
        File dir = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name + "/takepic");
        // The folder may not exist before the first snapshot, so an empty list stands in as
        // before.
        List<String> before = dir.exists() ? Arrays.asList(dir.list()) : new ArrayList<String>();
        phone.tap("img_take");
        waitFor(() -> phone.newToasts().contains(string(R.string.ptz_takepic_ok)), 3);
        List<String> now = new ArrayList<String>(Arrays.asList(dir.list()));
        // Only the file added by this tap is left; exactly one is required.
        now.removeAll(before);
        assertEquals(1, now.size());
        assertTrue(now.get(0), now.get(0).matches("\\d{4}:\\d\\d:\\d\\d:\\d\\d:\\d\\d:\\d\\d_" + DID + "_\\d+\\.jpg"));
        return BitmapFactory.decodeFile(new File(dir, now.get(0)).getPath());
    }

    /** x of each change of colour along row 60. */
    private static int[] edges(Bitmap b) {
        // Holds at most eight edges; unused entries stay 0.
        int[] e = new int[8];
        int n = 0;
        for (int x = 1; x < b.getWidth() && n < e.length; x++) {
            // An edge is a jump of more than 30 in red between neighbouring pixels on row 60.
            if (Math.abs(Color.red(b.getPixel(x, 60)) - Color.red(b.getPixel(x - 1, 60))) > 30) e[n++] = x;
        }
        return e;
    }
}
