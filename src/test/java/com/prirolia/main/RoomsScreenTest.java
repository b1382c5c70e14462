/*
 * Drives the room screens end to end against the fake cloud: adding a room with a built-in icon,
 * renaming it, deleting it, and setting its picture either from a picked image or from the camera.
 * The app keeps room pictures and icons in GlobalData.roomBitMap, keyed by room id, and the
 * cloud's group list is read back under its lock. Picture files go to external storage, so each
 * test starts with storage mounted.
 */
package com.prirolia.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.jiachang.smart.R;
import com.prirolia.activities.other.Add_RoomActivity;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.Modify_NameActivity;
import com.prirolia.activities.other.RoomMsgActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.GroupInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rooms: add with an icon, rename, picture from a picked image or the camera, delete. */
public class RoomsScreenTest extends MainScreenTestBase {

    @Before
    public void storageMounted() {
        // Without a mounted state, the app's writes under the external storage directory, such as
        // JiaChang/photo/g1.jpeg, would have nowhere to go.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /**
     * Cloud room names in cloud order, each followed by ';', read under the lock because the cloud
     * runs on another thread.
     */
    private String groupNames() {
        synchronized (cloud.state()) {
            StringBuilder names = new StringBuilder();
            for (GroupInfo g : account().groups) names.append(g.getName()).append(';');
            return names.toString();
        }
    }

    @Test
    public void addRoomWithIconRenameAndDelete() {
        login();
        phone.tap("img_thumbnail");
        // The grid's first cell opens the add-room screen, not a room.
        phone.item("gridView", 0, false);
        assertTrue(phone.top() instanceof Add_RoomActivity);
        // The third icon page is the kitchen image, which the resource-id check below confirms.
        phone.item("add_room_viewpager", 2, false);
        phone.type("add_room_et_roomname", "Study");
        phone.tap("tv_save");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 5);
        assertEquals(Arrays.asList("Save success"), phone.newToasts());
        assertEquals("Living room;Bedroom;Study;", groupNames());
        swipeRoom();
        swipeRoom();
        assertEquals("Study", room());
        // The icon is looked up by room id, so it still has to be there after the rename below.
        String id = GlobalData.rooms.get(2).getId();
        Bitmap icon = GlobalData.roomBitMap.get(id);
        assertEquals(R.drawable.img_room_kitchen, shadowOf(icon).getCreatedFromResId());

        phone.tap("btn_modify");
        phone.tap("modify_room_name");
        assertTrue(phone.top() instanceof Modify_NameActivity);
        phone.type("modify_name_roomname", "Den");
        // This save only returns to the room screen with the new name; the second save sends it to
        // the cloud.
        phone.tap("tv_save");
        assertEquals("Den", text("tv_roomName"));
        phone.tap("tv_save");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 5);
        assertEquals("Living room;Bedroom;Den;", groupNames());
        assertNotNull(GlobalData.roomBitMap.get(id));

        // The new room is two pages to the right of the first room.
        swipeRoom();
        swipeRoom();
        phone.tap("btn_modify");
        phone.tap("btn_delete_room");
        phone.tap("btn_enter");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 5);
        assertEquals("Living room;Bedroom;", groupNames());
        assertEquals(3, GlobalData.rooms.size());
    }

    @Test
    public void pictureFromPickedImageAndDeleteRefused() throws Exception {
        login();
        phone.tap("btn_modify");
        assertTrue(phone.top() instanceof RoomMsgActivity);
        // Living room still holds devices, so confirming the delete only shows a toast and leaves
        // both rooms in place.
        phone.tap("btn_delete_room");
        phone.tap("btn_enter");
        assertEquals(Arrays.asList("If del room please del dev"), phone.newToasts());

        phone.tap("modify_room_pic");
        phone.tap("tv_photo");
        // the gallery (outside the app) writes the cropped picture where asked and answers OK
        File picked = new File(Environment.getExternalStorageDirectory(), "JiaChang/g1.jpeg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(90, 45, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers RESULT_OK to the pick-image request the screen started, as if the gallery had
        // returned.
        shadowOf(phone.top()).receiveResult(new Intent(Intent.ACTION_PICK).setType("image/*"), Activity.RESULT_OK, new Intent());
        phone.tap("tv_save");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 5);
        assertEquals(Arrays.asList("Save success"), phone.newToasts());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "JiaChang/photo/g1.jpeg").length() > 0);
        // A picked picture keeps the size it was saved at, here 90 pixels wide.
        assertEquals(90, GlobalData.roomBitMap.get("g1").getWidth());
        assertEquals("Living room;Bedroom;", groupNames());
    }

    @Test
    public void pictureFromTheCamera() throws Exception {
        login();
        phone.tap("btn_modify");
        // the phone's camera hands back this picture, then its crop app makes it the room's 2:1 size
        File shot = new File(phone.top().getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the picture the camera will return before tv_camera is tapped, so the capture
        // finds it.
        phone.photo(shot.getPath());
        phone.tap("modify_room_pic");
        phone.tap("tv_camera");
        phone.tap("tv_save");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 5);
        assertEquals(Arrays.asList("Save success"), phone.newToasts());
        // The camera picture is scaled to the screen: a 480-pixel-wide screen gives
        // (int)(480*0.9)=432 by (int)(480*0.45)=216, the 2:1 shape, whatever the 400 by 300
        // source.
        int screen = phone.top().getResources().getDisplayMetrics().widthPixels;
        Bitmap picture = GlobalData.roomBitMap.get("g1");
        assertEquals((int) (screen * 0.9), picture.getWidth());
        assertEquals((int) (screen * 0.45), picture.getHeight());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "JiaChang/photo/g1.jpeg").length() > 0);
    }
}
