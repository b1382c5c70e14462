/*
 * Checks how the app files cloud devices into rooms and guards room edits, using the shared fake
 * cloud account. Each test first edits that account while holding the cloud.state() lock, then
 * logs in and reads the home tab through the row-name and room-swipe helpers. A device's known
 * group wins; otherwise its place name decides; failing both, it goes to the first room, and a
 * refresh writes the repaired group ids back to the cloud.
 */
package com.prirolia.main;

import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.protocol.object.GroupInfo;
import com.prirolia.protocol.object.device.Device;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The rules rooms rest on: filing devices into rooms, the room-name checks, the last room. */
public class RoomRulesTest extends MainScreenTestBase {

    /**
     * Edits the cloud's own copy of the device, so callers must hold the cloud.state() lock around
     * it.
     */
    private void file(String id, String groupid, String place) {
        Device d = account().device(id);
        d.setGroupid(groupid);
        d.setPlace(place);
    }

    /**
     * Counts exact matches among the names shown in the current room: 0 means the device is filed
     * elsewhere, and 2 would mean a duplicated row.
     */
    private int count(String name) {
        return Collections.frequency(Arrays.asList(names().split(";")), name);
    }

    @Test
    public void devicesFiledByGroupThenByPlace() {
        // Expected outcome, from the assertion after the refresh: 01 (no group, place Bedroom)
        // ends in g2; 04 (empty place) and 07 (unknown g9, place "null") fall to g1; 05 (unknown
        // g9, place Bedroom) ends in g2; 0D names a place with no room and ends in g1 with its
        // place rewritten; 06 stays in g2 although its place says Living room.
        synchronized (cloud.state()) {
            file("01000000000001", null, "Bedroom");
            file("04000000000004", null, "");
            file("05000000000005", "g9", "Bedroom");
            file("07000000000007", "g9", "null");
            file("0D00000000000D", null, "Garage");
            file("06000000000006", "g2", "Living room");
        }
        login();
        assertEquals(1, count("Dimmable light"));
        assertEquals(1, count("TV lock"));
        assertEquals(0, count("Hall switch") + count("Air conditioner") + count("White light") + count("Colour and white light"));
        // Bedroom is the page to the right of the first room.
        swipeRoom();
        assertEquals("Bedroom", room());
        assertEquals(1, count("Hall switch"));
        assertEquals(1, count("Air conditioner"));
        assertEquals(1, count("Colour and white light"));
        assertEquals(0, count("White light") + count("Dimmable light") + count("TV lock"));

        // the next device list repairs the rooms of the devices and tells the cloud;
        // a place naming no room files the device into the first room
        phone.tap("title_refresh");
        // The cloud is updated off the test thread, so the test waits up to 5 seconds for the last
        // repaired device before reading the others under the lock.
        waitFor(() -> {
            synchronized (cloud.state()) {
                return "g1".equals(account().device("0D00000000000D").getGroupid());
            }
        }, 5);
        synchronized (cloud.state()) {
            assertEquals("g2 g1 g2 g1 Living room", account().device("01000000000001").getGroupid() + " "
                    + account().device("04000000000004").getGroupid() + " " + account().device("05000000000005").getGroupid() + " "
                    + account().device("07000000000007").getGroupid() + " " + account().device("0D00000000000D").getPlace());
        }
        phone.tap("img_thumbnail");
        phone.item("gridView", 1, false);
        // White light was counted in neither room before the refresh; once its place is repaired,
        // it is listed exactly once in the room picked from the grid.
        assertEquals(1, count("White light"));
    }

    @Test
    public void roomNameMustBeNewAndNotEmpty() {
        login();
        // another phone renamed the living room; a refresh brings the new name
        synchronized (cloud.state()) {
            // Swapping in a new GroupInfo for g1 stands for an edit made elsewhere; the app only
            // sees it after the refresh below.
            account().groups.set(0, new GroupInfo("g1", "Den", 0));
        }
        phone.tap("title_refresh");
        waitFor(() -> room().equals("Den"), 5);

        phone.tap("img_thumbnail");
        phone.item("gridView", 0, false);
        // Both blank entries give the empty-name toast, so the name is checked after trimming; "
        // Den " clashes with the refreshed name, so the duplicate check compares trimmed names
        // too.
        for (String name : new String[] { "", "   ", "Bedroom", " Den " }) {
            phone.type("add_room_et_roomname", name);
            phone.tap("tv_save");
        }
        assertEquals(Arrays.asList("Room name not null", "Room name not null", "Room existence", "Room existence"), phone.newToasts());
        // "Living room" is accepted because the rename freed it, and it is saved as the third
        // group.
        phone.type("add_room_et_roomname", "Living room");
        phone.tap("tv_save");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 5);
        synchronized (cloud.state()) {
            assertEquals(3, account().groups.size());
            assertEquals("Living room", account().groups.get(2).getName());
        }
    }

    @Test
    public void lastRoomIsKept() {
        synchronized (cloud.state()) {
            // With no devices and g2 removed, g1 is the only room left, so the devices-first rule
            // cannot be what blocks the delete.
            account().devices.clear();
            account().groups.remove(1);
        }
        login();
        phone.tap("btn_modify");
        phone.tap("btn_delete_room");
        assertEquals(Arrays.asList("Room cannot be deleted"), phone.newToasts());
        // The refusal is shown before any confirmation dialog opens.
        assertTrue(phone.dialogs().isEmpty());
        synchronized (cloud.state()) {
            GroupInfo only = account().groups.get(0);
            assertEquals("g1", only.getGroupid());
        }
    }
}
