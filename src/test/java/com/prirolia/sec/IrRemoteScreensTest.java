/*
 * Drives the IR remote screens and checks the outcome in the IR device's devdata in the simulated
 * cloud, where record finds each remote's fixed-width entry by its two-character id. Tests log in,
 * open the device and act on rows bound through bind and tapIn. Because the app answers
 * asynchronously, they wait on the list count, the dialog text or a record's contents. One test
 * takes the blaster offline and advances the main looper by hand to run out the resend timeouts.
 */
package com.prirolia.sec;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.jiachang.smart.R;
import com.prirolia.activities.omnipotent.Omnipotent_ListActvity;
import com.prirolia.activities.omnipotent.Omnipotent_MathActivity_v2;
import com.prirolia.protocol.object.device.TranDevice;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** IR universal remote: list, add, delete, match and save with the IR code cloud, keys and AC commands. */
public class IrRemoteScreensTest extends SecTestBase {
    /**
     * Id of the IR blaster device in the cloud fixture.
     */
    static final String IR = "20000000000020";

    private String irData() {
        synchronized (cloud.state()) {
            return ((TranDevice) account().device(IR)).getDevdata();
        }
    }

    /** The stored record (id, type, sign, version, state) of remote id, or null. */
    private String record(String id) {
        String d = irData();
        // Records are 20 characters each, starting at offset 8. The id sits at i + 2, and the 18
        // characters from there are returned, so the first record spans characters 10 to 27. A
        // trailing piece shorter than 20 is ignored.
        for (int i = 8; i + 20 <= d.length(); i += 20) {
            if (d.startsWith(id, i + 2)) return d.substring(i + 2, i + 20);
        }
        return null;
    }

    private RecyclerView remotes() {
        return (RecyclerView) phone.find("recyclerView");
    }

    private void openRemote(int row) {
        tapIn(bind(remotes(), row), "layout_back", false);
    }

    @Test
    public void listAndDeleteRemotes() {
        login();
        openDevice("IR remote");
        RecyclerView list = remotes();
        // Three remotes plus the add row.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(string(R.string.teleoperation_tv) + "-0000", text(bind(list, 0), "tv_device_name"));
        assertEquals(string(R.string.teleoperation_air) + "-0000", text(bind(list, 1), "tv_device_name"));
        assertEquals(string(R.string.teleoperation_network_box) + "-0000", text(bind(list, 2), "tv_device_name"));

        tapIn(bind(list, 2), "layout_back", true);
        phone.item("listView", 0, false);
        phone.tap("btn_enter");
        // Two remotes plus the add row.
        waitFor(() -> remotes().getAdapter().getItemCount() == 3, 5);
        // The network box's record is gone from devdata.
        assertEquals(null, record("03"));
    }

    @Test
    public void holdingARemoteOnlyOffersDelete() {
        login();
        openDevice("IR remote");
        phone.longTap("layout_back", 2);
        assertTrue(phone.top() instanceof Omnipotent_ListActvity);
        assertEquals(1, phone.dialogs().size());
    }

    @Test
    public void addMatchAndSaveSetTopBox() {
        login();
        openDevice("IR remote");
        // Row 3 is the add row.
        tapIn(bind(remotes(), 3), "img_add", false);
        phone.tap("img_box");
        // The new set-top box makes four remotes plus the add row.
        waitFor(() -> remotes().getAdapter().getItemCount() == 5, 5);
        assertEquals("0401000000", record("04").substring(0, 10));
        // The new remote takes row 3.
        openRemote(3);
        phone.tap("btn_pair");
        // registers with the IR code cloud and fetches the set-top box brands
        waitFor(() -> phone.dialogs().isEmpty(), 10);
        phone.tap("layout_name");
        tapIn(bind(remotes(), 0), "rl_air", false);
        waitFor(() -> text("txt_title").endsWith("0/1") && phone.dialogs().isEmpty(), 10);
        assertEquals("Skyline", text("txt_name"));
        phone.tap("img_down");
        // the candidate's OK key goes to the blaster (A3), which takes on its version
        waitFor(() -> text("txt_title").endsWith("1/1 - SK-8") && record("04").startsWith("01", 8), 5);

        // the blaster stops answering: each key is sent again 3 times, then the upload gives up
        synchronized (cloud.state()) {
            account().device(IR).setOnline(false);
        }
        phone.tap("btn_save");
        phone.tap("btn_enter");
        String fail = string(R.string.synchronized_fail);
        // Four sends: the first one plus the three resends.
        for (int sends = 1; sends <= 4; sends++) {
            waitFor(() -> phone.newToasts().contains(string(R.string.er105)), 5);
            // 3 s pass without an answer
            for (int t = 0; t < 31 && !dialogText().equals(fail); t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        assertEquals(fail, dialogText());
        synchronized (cloud.state()) {
            account().device(IR).setOnline(true);
        }
        // the user reads the failure before trying again
        phone.waitSeconds(3);
        phone.tap("btn_save");
        phone.tap("btn_enter");
        // 16 keys, each acknowledged by the blaster before the next goes
        waitFor(() -> dialogText().equals(string(R.string.finish)), 10);
        assertTrue(phone.top() instanceof Omnipotent_MathActivity_v2);
    }

    private String dialogText() {
        // Returns an empty string when no dialog is open, so the equality checks inside waits
        // never look up a missing view.
        return phone.dialogs().isEmpty() ? "" : text("txt");
    }

    @Test
    public void tvAndNetBoxKeys() {
        login();
        openDevice("IR remote");
        openRemote(0);
        phone.tap("btn_volume_up");
        waitFor(() -> record("01").endsWith("06000000"), 5);
        phone.tap("btn_number");
        phone.tap("btn_num_7");
        waitFor(() -> record("01").endsWith("11000000"), 5);
        phone.back();
        phone.back();

        openRemote(2);
        phone.tap("btn_back");
        waitFor(() -> record("03").endsWith("19000000"), 5);
    }

    @Test
    public void tvMoreMenuSendsSoundAndPictureKeys() {
        login();
        openDevice("IR remote");
        openRemote(0);
        phone.tap("btn_more");
        phone.tap("btn_sound");
        waitFor(() -> record("01").endsWith("41000000"), 5);
        phone.tap("btn_painted");
        waitFor(() -> record("01").endsWith("34000000"), 5);
    }

    @Test
    public void airConditionerCommands() {
        login();
        openDevice("IR remote");
        openRemote(1);
        phone.waitSeconds(0.5);
        // No temperature is shown before any command has been sent.
        assertEquals("--", text("txt_temp"));
        phone.tap("btn_close");
        // switched on, the AC keeps its 26 degrees
        waitFor(() -> record("02").endsWith("0600001A"), 5);
        phone.tap("btn_model");
        // Characters 10 and 11 of the record hold the value the mode key changes.
        waitFor(() -> record("02").substring(10, 12).equals("02") && text("txt_temp").equals("26"), 5);
        phone.tap("btn_temp_plus");
        waitFor(() -> record("02").endsWith("1B") && text("txt_temp").equals("27"), 5);
        phone.tap("btn_temp_reduce");
        waitFor(() -> record("02").endsWith("1A") && text("txt_temp").equals("26"), 5);
        phone.tap("btn_swing");
        waitFor(() -> record("02").charAt(14) == '2', 5);
        phone.tap("btn_close");
        waitFor(() -> record("02").endsWith("0700001A"), 5);
    }
}
