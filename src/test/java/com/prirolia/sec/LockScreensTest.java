/*
 * Drives the door lock screens against the simulated cloud. It checks what the screens show and
 * what the lock stores: its devdata, its alarm periods and a per-device string map of names and
 * settings. Each test reaches the lock's home screen through openLock, and lock events are pushed
 * into the app with DeviceEvents.report. The scanner tests register a back camera, then feed the
 * scanner one NV21 preview frame that carries a QR code drawn with ZXing.
 */
package com.prirolia.sec;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jiachang.smart.R;
import com.prirolia.activities.lock.Lock_AlertActivity;
import com.prirolia.activities.lock.Lock_ControlActivity;
import com.prirolia.activities.lock.Lock_ForgetActivity;
import com.prirolia.activities.lock.Lock_MainActivity;
import com.prirolia.activities.lock.Lock_ScanCodeActivity;
import com.prirolia.activities.lock.Lock_SetActivity;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.protocol.object.device.AlarmConfig;
import com.prirolia.protocol.object.device.LockDoorDevice;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cloud.DeviceEvents;
import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Door / gate lock: home screen, secondary lock, unlock methods, alarm periods, admins and lock list. */
public class LockScreensTest extends SecTestBase {
    /**
     * Id of the lock device in the cloud fixture.
     */
    static final String LOCK = "19000000000019";

    /** From the main screen through the first-run guide to the lock's home screen. */
    private void openLock() {
        login();
        openDevice("Gate lock");
        // Skips the first-run guide.
        phone.tap("txt_skip");
        assertTrue(phone.top() instanceof Lock_MainActivity);
    }

    private String lockData() {
        synchronized (cloud.state()) {
            return ((LockDoorDevice) account().device(LOCK)).getDevdata();
        }
    }

    private Map<String, String> lockInfo() {
        synchronized (cloud.state()) {
            // Names and settings the cloud keeps for this lock, under keys such as SN_ and ID_
            // entries.
            return account().extra.get(LOCK);
        }
    }

    @Test
    public void homeScreenRecordsLocksAndLocalPassword() {
        openLock();
        assertEquals("Gate lock", text("titleTV"));
        // the lock logs Dad's fingerprint (admin 0001) opening the door
        DeviceEvents.report(cloud, LOCK, "00011A2B3C4D00018001000000000000");
        phone.tap("lock_historyL");
        // The single reported event shows as one history row.
        waitFor(() -> count("historyList") == 1, 5);
        assertEquals("Dad" + string(R.string.opendoor), text(row("historyList", 0), "history_statusTV"));
        phone.back();
        phone.tap("lock_deviceL");
        assertEquals("Front door", text(row("lock_device_list", 0), "tv_device_name"));
        phone.back();

        // With no local password set, opening goes to the password screen and shows a toast.
        phone.tap("lock_openB");
        assertTrue(phone.top() instanceof Lock_ForgetActivity);
        assertEquals(Arrays.asList(string(R.string.manual_set_pwd)), phone.newToasts());
        phone.type("lock_pasTV", "135790");
        phone.type("lock_ConfirmpasTV", "135790");
        phone.tap("tv_save");
        // With a password set, opening stays on the home screen and shows no toast.
        phone.tap("lock_openB");
        assertTrue(phone.top() instanceof Lock_MainActivity);
        assertTrue(phone.newToasts().isEmpty());
        // the lock opens on its own password (135790) and logs it; on another it logs the failed try
        phone.tap("lock_pwdL");
        phone.type("lock_pasTV", "246810");
        phone.type("lock_ConfirmpasTV", "246810");
        phone.tap("tv_save");
        phone.tap("lock_openB");
        phone.tap("lock_historyL");
        // Dad's opening, the remote opening and the failed remote try.
        waitFor(() -> count("historyList") == 3, 5);
        // Compared as a set, because the order of the rows is not asserted.
        Set<String> rows = new HashSet<>();
        for (int i = 0; i < 3; i++) rows.add(text(row("historyList", i), "history_statusTV"));
        String remote = string(R.string.long_range);
        assertEquals(new HashSet<>(Arrays.asList("Dad" + string(R.string.opendoor), remote + string(R.string.opendoor),
                remote + string(R.string.open_the_door_to_fail))), rows);
    }

    @Test
    public void secondaryLockByScanOrTypedCode() throws Exception {
        // Registered before openLock so the scanner can find a camera.
        addBackCamera();
        openLock();
        phone.tap("lock_setL");
        assertEquals(string(R.string.no_add), text("txt_vice"));

        phone.tap("lock_assistantL");
        // A 14-character code starting with C opens the secondary lock's control screen.
        scan("C1525500000002");
        waitFor(() -> phone.top() instanceof Lock_ControlActivity, 5);
        assertEquals("C1525500000002", text("txt_device_mac"));
        phone.back();

        phone.tap("lock_assistantL");
        phone.tap("title_input");
        // This code is two characters shorter than the 14 the other codes have, so it is refused.
        phone.type("input_sn", "C15255000002");
        phone.tap("tv_save");
        assertEquals(Arrays.asList(string(R.string.err_lock_sn)), phone.newToasts());
        phone.type("input_sn", "C1525500000003");
        phone.tap("tv_save");
        phone.tap("btn_add");
        waitFor(() -> phone.top() instanceof Lock_SetActivity, 5);
        assertEquals(string(R.string.already_add), text("txt_vice"));
        // Characters 40 and 41 of devdata change once the secondary lock is added.
        assertEquals("01", lockData().substring(40, 42));
        phone.back();
        phone.tap("lock_deviceL");
        phone.tap("title_refresh");
        waitFor(() -> count("lock_device_list") == 2, 5);
        // The expected name repeats the last eight digits of the typed code.
        assertEquals("SN_00000003", text(row("lock_device_list", 1), "tv_device_name"));
    }

    @Test
    public void secondaryLockScanOfAnotherCodeLetsTheUserScanAgain() throws Exception {
        addBackCamera();
        openLock();
        phone.tap("lock_setL");
        phone.tap("lock_assistantL");
        // A code starting with D is refused, and the scanner stays open for another try.
        scan("D1525500000002");
        waitFor(() -> phone.newToasts().contains(string(R.string.scan_error_please_scan_again)), 5);
        // Lets the screen settle after the toast before checking that the scanner is still on top.
        phone.waitSeconds(0.3);
        assertTrue(phone.top() instanceof Lock_ScanCodeActivity);
        scan("C1525500000002");
        waitFor(() -> phone.top() instanceof Lock_ControlActivity, 5);
    }

    /** The phone has a back camera for the scanner. */
    private static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Camera 0 is now reported as back-facing by Robolectric's camera shadow.
        ShadowCamera.addCameraInfo(0, back);
    }

    /** The camera shows the code: the preview surface comes up and one frame holds the QR code. */
    private void scan(String code) throws Exception {
        ViewGroup qr = (ViewGroup) phone.find("zbarview");
        SurfaceView surface = (SurfaceView) qr.getChildAt(0);
        // Calling surfaceCreated on every registered callback stands in for the preview surface
        // coming up.
        for (SurfaceHolder.Callback c : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(surface.getHolder());
        }
        // The scanner view's private camera field, read by reflection, is the camera whose preview
        // callback receives the frame.
        Camera camera = ReflectionHelpers.getField(qr, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code is drawn at the preview size, so each matrix cell maps to one luma byte.
        BitMatrix m = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, size.width, size.height);
        // NV21 holds w×h luma bytes followed by w×h/2 interleaved chroma bytes; for example,
        // 640×480 gives 307200 + 153600 = 460800.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        // 128 is neutral chroma, so the frame carries no colour.
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become luma 0 and light ones 255.
                nv21[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    @Test
    public void unlockMethodsAlarmPeriodsAndAlerts() {
        openLock();
        phone.tap("lock_setL");
        phone.tap("lock_alertL");
        // stored flags F8: all five methods allowed; the fingerprint is switched off
        assertTrue(((WiperSwitch) phone.find("finger_swith")).getChecked());
        phone.tap("finger_swith");
        // Switching off the fingerprint takes the flags from F8 to 78, which clears bit 0x80.
        waitFor(() -> lockData().endsWith("78"), 5);
        phone.back();

        phone.tap("lock_openL");
        phone.waitSeconds(1);
        phone.tap("bt_splitbutton");
        // The split button stores false under the alarm-enable key in the lock's map.
        waitFor(() -> "false".equals(lockInfo().get("WeChatAlarmEnable")), 5);

        // Adds a period; setting the wheels to 8 and 30 makes its start 08:30.
        phone.tap("btn_add");
        ((WheelView) phone.find("id_minute")).setCurrentItem(8);
        ((WheelView) phone.find("id_second")).setCurrentItem(30);
        // endET switches the wheels to the end time.
        phone.tap("endET");
        ((WheelView) phone.find("id_minute")).setCurrentItem(18);
        ((WheelView) phone.find("id_second")).setCurrentItem(0);
        phone.tap("alertSaveB");
        waitFor(() -> phone.top() instanceof Lock_AlertActivity, 5);
        assertTrue(text(row("listView", 0), "alertTimeTV").startsWith("08:30"));
        // Kept so the test can show that the edit changes the stored start.
        String first = alarms().get(0).getStart();

        // Opens the period again; moving the first wheel to 9 shifts its start to 09:30, and it is
        // still the only period.
        phone.tap("alertItemL", 0);
        ((WheelView) phone.find("id_minute")).setCurrentItem(9);
        phone.tap("alertSaveB");
        waitFor(() -> phone.top() instanceof Lock_AlertActivity, 5);
        assertTrue(text(row("listView", 0), "alertTimeTV").startsWith("09:30"));
        assertEquals(1, alarms().size());
        assertNotEquals(first, alarms().get(0).getStart());

        phone.tap("alertItemL", 0);
        // Delete asks for confirmation before the only period is removed.
        phone.tap("alertdeleteB");
        phone.tap("btn_enter");
        waitFor(() -> alarms().isEmpty(), 5);
    }

    private List<AlarmConfig> alarms() {
        synchronized (cloud.state()) {
            return ((LockDoorDevice) account().device(LOCK)).getAlarmconfig();
        }
    }

    @Test
    public void adminsRenameDeleteAndLockList() {
        openLock();
        phone.tap("lock_setL");
        phone.tap("lock_adminL");
        assertEquals("Dad", text(row("lock_adminList", 0), "lock_adminNameTV"));
        assertEquals(string(R.string.fingerprint), text(row("lock_adminList", 0), "lock_adminTypeTV"));
        // The long press opens a menu whose item 0 renames the admin.
        phone.longTap("layout_root", 0);
        phone.item("listView", 0, false);
        phone.type("tv_change_name", "Father");
        phone.tap("btn_enter");
        waitFor(() -> "Father".equals(text(row("lock_adminList", 0), "lock_adminNameTV")), 5);
        // The new name is stored under the admin's fingerprint key.
        assertEquals("Father", lockInfo().get("ID_1A2B3C4D_FP_0001"));
        phone.longTap("layout_root", 1);
        // Item 1 of the second admin's menu deletes that admin, which removes its key.
        phone.item("listView", 1, false);
        phone.tap("btn_enter");
        waitFor(() -> count("lock_adminList") == 1, 5);
        assertFalse(lockInfo().containsKey("ID_1A2B3C4D_PW_0002"));
        phone.back();
        phone.back();

        phone.tap("lock_deviceL");
        // Lock list rows are renamed the same way, and the name lands under the SN_ key.
        phone.longTap("layout_root", 0);
        phone.item("listView", 0, false);
        phone.type("tv_change_name", "Main door");
        phone.tap("btn_enter");
        waitFor(() -> "Main door".equals(lockInfo().get("SN_1A2B3C4D")), 5);
    }
}
