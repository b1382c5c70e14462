/*
 * Drives the home tab of the main screen: paging between rooms, refreshing after changes made
 * directly in the cloud state, the room thumbnails, and each device row's switch, open action and
 * long-press menu (add to common, rename, delete). It also pushes a LAN frame to the cloud and
 * checks that the row updates, then visits the voice and music screens. Finally it checks that the
 * first back press only warns, while the second exits and kills the process.
 */
package com.prirolia.main;

import android.os.Process;

import com.prirolia.activities.light.Light_CActivity;
import com.prirolia.activities.music.Music_ResourceListActivity;
import com.prirolia.activities.other.Add_RoomActivity;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.RoomThumbnailActivity;
import com.prirolia.activities.voice.Voice_MainAcitivty;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.lan.codec.Packet;
import com.prirolia.protocol.serializer.ByteUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

import java.net.Socket;
import java.util.Arrays;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home tab: rooms and their devices. */
public class HomeScreenTest extends MainScreenTestBase {

    @Test
    public void roomsSwipeRefreshAndThumbnails() {
        login();
        assertEquals("Living room", room());
        assertEquals(14, rows().size());
        swipeRoom();
        assertEquals("Bedroom", room());
        assertTrue(rows().get(0).startsWith("Colour and white light "));
        // another phone renamed a device: refresh shows it
        synchronized (cloud.state()) {
            // Renaming straight in the cloud state changes nothing on screen until title_refresh
            // reloads the rooms.
            account().device("06000000000006").setName("Reading lamp");
        }
        phone.tap("title_refresh");
        waitFor(() -> rows().get(0).startsWith("Reading lamp"), 5);
        assertTrue(phone.dialogs().isEmpty());

        swipeRoom();
        // The third page is the empty slot with no name and no rows; its add icon opens the
        // add-room screen.
        assertEquals("", room());
        assertEquals(0, rows().size());
        phone.tap("iv_room1");
        assertTrue(phone.top() instanceof Add_RoomActivity);
        phone.back();

        phone.tap("img_thumbnail");
        assertTrue(phone.top() instanceof RoomThumbnailActivity);
        phone.item("gridView", 1, false);
        // Picking grid item 1 returns to the main screen on Living room.
        assertTrue(phone.top() instanceof MainActivity_v2);
        assertEquals("Living room", room());
        assertEquals("Hall switch Off", rows().get(0));
    }

    @Test
    public void deviceRowToggleOpenAndMenu() {
        login();
        phone.tap("wiperSwitch");
        waitFor(() -> rows().get(0).equals("Hall switch On"), 5);
        waitFor(() -> {
            synchronized (cloud.state()) {
                return account().device("01000000000001").getPower().get(0).isOn();
            }
        }, 5);

        phone.item("recyclerView", 2, false);
        assertTrue(phone.top() instanceof Light_CActivity);
        // Row 2 opens the dimmable light screen, which gets the device id in the device_id extra.
        assertEquals("04000000000004", phone.top().getIntent().getStringExtra("device_id"));
        phone.back();

        phone.item("recyclerView", 0, true);
        phone.item("listView", 1, false);
        phone.type("tv_change_name", "Dimmable light");
        phone.tap("btn_enter");
        // A name already used by another device is refused with a toast, and the row keeps its old
        // name.
        assertEquals(Arrays.asList("Cannot rename equipment please modify"), phone.newToasts());
        phone.item("recyclerView", 0, true);
        phone.item("listView", 1, false);
        phone.type("tv_change_name", "Hall lamp");
        phone.tap("btn_enter");
        waitFor(() -> rows().get(0).equals("Hall lamp On"), 5);
        waitFor(() -> {
            synchronized (cloud.state()) {
                return "Hall lamp".equals(account().device("01000000000001").getName());
            }
        }, 5);

        phone.item("recyclerView", 0, true);
        phone.item("listView", 0, false);
        waitFor(() -> phone.newToasts().contains("Add common success"), 5);
        synchronized (cloud.state()) {
            // The new common entry lands at index 1, after the entry the account already holds.
            assertEquals("01000000000001", account().normal.get(1).getDevid());
        }

        phone.item("recyclerView", 0, true);
        phone.item("listView", 2, false);
        phone.tap("btn_enter");
        waitFor(() -> rows().size() == 13, 5);
        // Deleting the first row leaves 13 rows with the three-way switch first, and removes the
        // device from the cloud account.
        assertEquals("Three-way switch", rows().get(0).substring(0, 16));
        synchronized (cloud.state()) {
            assertEquals(null, account().device("01000000000001"));
        }
    }

    @Test
    public void pushedChangeVoiceMusicAndExit() throws Exception {
        login();
        // someone at home switches the hall light over the LAN; the cloud tells this phone
        try (Socket lan = new Socket(CloudServer.GATEWAY_HOST, CloudServer.PORT)) {
            // This read takes what the server sends on connect before the frame is written.
            lan.getInputStream().read(new byte[64]);
            lan.getOutputStream().write(new Packet().buildFrame(9,
                    ByteUtils.concat(Packet.hexToBytes("01000000000001"), new byte[] { 2, (byte) 0x80, (byte) 0x80 })));
            // Waiting for the reply keeps the socket open until the frame has been handled.
            lan.getInputStream().read(new byte[64]);
        }
        waitFor(() -> rows().get(0).equals("Hall switch On"), 5);

        phone.tap("btn_voice");
        assertTrue(phone.top() instanceof Voice_MainAcitivty);
        phone.back();
        // The music player row, at index 12, must read on line before it is tapped.
        waitFor(() -> rows().get(12).equals("Music player On line"), 5);
        phone.item("recyclerView", 12, false);
        assertTrue(phone.top() instanceof Music_ResourceListActivity);
        phone.back();

        phone.back();
        assertEquals(Arrays.asList("Click one exit procedure"), phone.newToasts());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        phone.back();
        assertTrue(GlobalData.isExit);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // The exit flag is static, so it is reset here; otherwise later tests in the same process
        // would start with the app marked as exiting.
        GlobalData.isExit = false;
    }
}
