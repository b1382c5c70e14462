/*
 * Checks SensorTimeUtil's slot arithmetic, and drives the plan list and plan editor activities
 * through their intents, views and result intents. It also checks the order in which
 * Camera_AlbumActivity shows files it finds under the external storage folders. The plan part
 * feeds slots to the list through BridgeService.CallBack_PlanParams and opens the editor through a
 * helper that adds the common extras. The album part creates empty files whose names carry a
 * timestamp and a camera id, then reads each grid row's time text.
 */
package com.prirolia.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.activities.camera.Camera_AlbumActivity;
import com.prirolia.activities.camera2.Camera_PlanSettingActivity;
import com.prirolia.activities.camera2.Camera_PlanSettingListActivity;
import com.prirolia.bean.SwitchBean;
import com.prirolia.camera_config.BridgeService;
import com.prirolia.camera_config.SensorTimeUtil;
import com.prirolia.global.GlobalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The rules the camera jobs rest on: plan slots and the album's order (a camera's code is routed in CodeRoutingTest). */
@RunWith(RobolectricTestRunner.class)
public class CameraRulesTest {

    /** Slot: start minute in bits 0-10, end minute in bits 12-22, weekdays in bits 24-30 (Sunday 24, Monday 25 ...). */
    @Test
    public void planSlots() {
        // 8 * 60 + 5 = 485 minutes.
        assertEquals(485, SensorTimeUtil.getPassMinutes(8, 5));
        // replaceIndex sets the given character to 1: indexes 1 and 6 of seven zeros give 0100001.
        assertEquals("0100001", SensorTimeUtil.replaceIndex(6, SensorTimeUtil.replaceIndex(1, "0000000")));
        // 1440 is 10110100000 and 485 is 00111100101 in eleven bits, so the string puts the end
        // minute first, each field preceded by a 0.
        assertEquals("0" + "10110100000" + "0" + "00111100101", SensorTimeUtil.getMinutesString(1440, 485));
        // A 32-character string whose first character is 1 sets the sign bit, giving
        // Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, SensorTimeUtil.string32toInt("1" + "0000000000000000000000000000000"));

        // the camera reports its slots; the list shows the used ones, packed first
        int sunday = (1 << 24) | (1440 << 12) | 60, weekdays = (0x3E << 24) | (1080 << 12) | 480;
        Activity list = Robolectric.buildActivity(Camera_PlanSettingListActivity.class,
                new Intent().putExtra("uid", "PLAN-CAMERA").putExtra("type", 0)).setup().get();
        // -1 marks an empty slot, so two of the four places hold slots.
        BridgeService.CallBack_PlanParams("PLAN-CAMERA", 0, new int[]{-1, sunday, -1, weekdays});
        // The main-looper tasks queued by the callback are run before the rows are counted.
        ShadowLooper.idleMainLooper();
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The adapter count is one more than the two used slots.
        assertEquals(3, rows.getAdapter().getItemCount());

        // a new slot in the first free place: Monday and Sunday, 08:05 to 00:00 (the end of the day)
        ArrayList<Integer> slots = new ArrayList<Integer>(Arrays.asList(weekdays, -1, -1));
        Camera_PlanSettingActivity edit = editor(new Intent().putExtra("isNew", true).putExtra("position", 1), slots);
        ((WheelView) edit.findViewById(R.id.wheelView_start_hour)).setCurrentItem(8);
        ((WheelView) edit.findViewById(R.id.wheelView_start_minute)).setCurrentItem(5);
        // Buttons 1 and 7 are Monday and Sunday, which are bits 25 and 24, so 0x03 << 24.
        edit.findViewById(R.id.btn_1).performClick();
        edit.findViewById(R.id.btn_7).performClick();
        edit.findViewById(R.id.btn_save).performClick();
        // The end wheel is untouched and stays at 1440, the end of the day; the start is 485.
        int slot = (0x03 << 24) | (1440 << 12) | 485;
        // Position 1 was the first free place, so the new slot goes there and the third place
        // keeps -1.
        assertEquals(Arrays.asList(weekdays, slot, -1), shadowOf(edit).getResultIntent().getIntegerArrayListExtra("data"));

        // opened again, the slot reads back the same, and saving it unchanged keeps it
        edit = editor(new Intent().putExtra("isNew", false).putExtra("position", 1).putExtra("value", slot),
                new ArrayList<Integer>(Arrays.asList(weekdays, slot, -1)));
        assertEquals(edit.getString(R.string.start) + ": 08:05", ((TextView) edit.findViewById(R.id.txt_start)).getText().toString());
        // 1440 minutes is shown as 24:00, not 00:00.
        assertEquals(edit.getString(R.string.end) + ": 24:00", ((TextView) edit.findViewById(R.id.txt_end)).getText().toString());
        int[] days = {R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5, R.id.btn_6, R.id.btn_7};
        for (int i = 0; i < days.length; i++) {
            // Only buttons 1 and 7 should be selected, matching the slot's two day bits.
            assertEquals("day button " + (i + 1), i == 0 || i == 6, edit.findViewById(days[i]).isSelected());
        }
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(slot, (int) shadowOf(edit).getResultIntent().getIntegerArrayListExtra("data").get(1));

        // deleting a slot moves the ones after it up and frees the last place
        edit = editor(new Intent().putExtra("isNew", false).putExtra("position", 0).putExtra("value", weekdays),
                new ArrayList<Integer>(Arrays.asList(weekdays, slot, -1)));
        edit.findViewById(R.id.btn_delete).performClick();
        // Deleting position 0 shifts slot to index 0 and fills the last place with -1.
        assertEquals(Arrays.asList(slot, -1, -1), shadowOf(edit).getResultIntent().getIntegerArrayListExtra("data"));

        // no weekday: nothing is saved
        edit = editor(new Intent().putExtra("isNew", true).putExtra("position", 1), new ArrayList<Integer>(slots));
        edit.findViewById(R.id.btn_save).performClick();
        // With no day chosen, save leaves the editor open and only shows a toast.
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.please_select_week), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every editor opening needs the camera uid, type, the current slot list and a SwitchBean;
     * callers add position, isNew and value.
     */
    private static Camera_PlanSettingActivity editor(Intent intent, ArrayList<Integer> slots) {
        intent.putExtra("uid", "PLAN-CAMERA").putExtra("type", 0).putExtra("data", slots).putExtra("switchBean", new SwitchBean());
        return Robolectric.buildActivity(Camera_PlanSettingActivity.class, intent).setup().get();
    }

    /** Newest first by the date in the name; names that hold no date go last; other cameras' files are left out. */
    @Test
    public void albumOrder() throws IOException {
        // External storage must read as mounted for the album to list the folders.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pictures = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name + "/takepic");
        File videos = new File(Environment.getExternalStorageDirectory(), GlobalData.path_name + "/video");
        pictures.mkdirs();
        videos.mkdirs();
        // CAM2's file belongs to another camera and is left out; "saved_CAM1_2.jpg" carries no
        // date.
        for (String name : new String[]{"2024:01:02:10:00:00_CAM1_1.jpg", "saved_CAM1_2.jpg", "2024:01:02:10:00:05_CAM1_3.jpg",
                "2024:01:03:09:00:00_CAM2_4.jpg"}) {
            new File(pictures, name).createNewFile();
        }
        // "notes" holds no camera id and is not listed.
        for (String name : new String[]{"2024:01:02:10:00:05_CAM1_1.h264", "2024:01:02:12:30:00_CAM1_2.h264", "notes"}) {
            new File(videos, name).createNewFile();
        }
        Activity album = Robolectric.buildActivity(Camera_AlbumActivity.class,
                new Intent().putExtra("name", "Camera").putExtra("did", "CAM1")).setup().get();
        // The grid fills only after main-looper work, so this polls up to 50 times with 20 ms
        // sleeps, about one second.
        for (int i = 0; i < 50 && ((GridView) album.findViewById(R.id.gridView)).getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                break;
            }
        }
        GridView grid = album.findViewById(R.id.gridView);
        List<String> times = new ArrayList<String>();
        for (int i = 0; i < grid.getCount(); i++) {
            // getView with a null convert view builds a fresh row for each position to read its
            // time text.
            times.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.txt_time)).getText().toString());
        }
        // The two 10:00:05 entries are a picture and a video with the same time, and both appear.
        // The dateless file shows the text before its first underscore and comes last.
        assertEquals(Arrays.asList("2024:01:02:12:30:00", "2024:01:02:10:00:05", "2024:01:02:10:00:05",
                "2024:01:02:10:00:00", "saved"), times);
    }
}
