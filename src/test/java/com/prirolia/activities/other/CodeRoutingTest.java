/*
 * Routes a device code through the two entry screens, Device_ScanCodeActivity via
 * onScanQRCodeSuccess and Add_InputDeviceActivity via its text field and save button. It checks
 * either the started activity and one of its extras, or that nothing started and the latest toast
 * shows a given string. Each entry screen is built with roomId "g1", and the screen field keeps
 * the last one built so assertRefused can read strings from it.
 */
package com.prirolia.activities.other;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jiachang.smart.R;
import com.prirolia.activities.camera.Camera_ConfigActivity;
import com.prirolia.activities.robot.Robot_ConfigActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A device code's length and shape pick the next screen, scanned or typed. */
@RunWith(RobolectricTestRunner.class)
public class CodeRoutingTest {

    @Test
    public void scannedCodes() {
        // A thirty-character code starting with a twelve-character prefix goes to the robot
        // screen, and its mac extra is what follows that prefix.
        assertOpens(scan("0123456789AB1F00000000001F-123"), Robot_ConfigActivity.class, "mac", "1F00000000001F-123");
        assertOpens(scan("FE00123456789A-456"), Add_OtherDeviceActivity.class, "mac", "FE00123456789A-456");
        // Codes typed 00 and 09 both go to Device_ConfigActivity_v2, which receives the room id
        // rather than the code.
        assertOpens(scan("00123456789ABC-123"), Device_ConfigActivity_v2.class, "roomId", "g1");
        assertOpens(scan("09123456789ABC-123"), Device_ConfigActivity_v2.class, "roomId", "g1");
        assertOpens(scan("1A123456789ABC-123"), Device_ControlActivity.class, "mac", "1A123456789ABC-123");
        Intent camera = scan("ABCDE-12345-FGHIJ");
        // A five-five-five code with dashes is a camera; the dashes are stripped from the uid, and
        // the room id is passed along too.
        assertOpens(camera, Camera_ConfigActivity.class, "camera_uid", "ABCDE12345FGHIJ");
        assertEquals("g1", camera.getStringExtra("roomId"));
        // AB is valid hex, so the code is well formed but its type has no screen.
        assertRefused(scan("AB123456789ABC-123"), R.string.temporary_no_support);
        for (String bad : new String[] { "FE001234567-89A456", "1A123456789ABCD123", "ABCDEFGH-12345678", "HELLO" })
            assertRefused(scan(bad), R.string.scan_error_please_scan_again);
    }

    @Test
    public void scannedCodeWithANonHexTypeIsRefused() {
        assertRefused(scan("GH123456789ABC-123"), R.string.scan_error_please_scan_again);
    }

    @Test
    public void typedCodes() {
        assertOpens(type("FE00123456789A-456"), Add_OtherDeviceActivity.class, "mac", "FE00123456789A-456");
        assertOpens(type("ABCDE-12345-FGHIJ"), Camera_ConfigActivity.class, "camera_uid", "ABCDE12345FGHIJ");
        // Typed codes are upper-cased before routing, so the lower-case input arrives as
        // 1A123456789ABC-123.
        assertOpens(type("1a123456789abc-123"), Device_ControlActivity.class, "mac", "1A123456789ABC-123");
        // Typed input is refused with a message specific to its fault: empty, no dash, a bad
        // serial, a bad uid, or neither shape.
        assertRefused(type(""), R.string.input_device_sn_or_uid);
        assertRefused(type("1A123456789ABC123"), R.string.input_success_device_sn_or_uid);
        assertRefused(type("FE001234567-89A456"), R.string.err_sn);
        assertRefused(type("1G123456789ABC-123"), R.string.err_sn);
        assertRefused(type("ABCDEFGH-12345678"), R.string.err_uid);
        assertRefused(type("12345-6789"), R.string.err_sn_or_uid);
    }

    /**
     * Set by scan and type, and read by assertRefused to resolve the expected message string.
     */
    private Activity screen;

    private Intent scan(String code) {
        Device_ScanCodeActivity a = Robolectric.buildActivity(Device_ScanCodeActivity.class,
                new Intent().putExtra("roomId", "g1")).setup().get();
        screen = a;
        while (shadowOf(a).getNextStartedActivity() != null) ; // the camera permission request
        a.onScanQRCodeSuccess(code);
        return shadowOf(a).getNextStartedActivity();
    }

    private Intent type(String code) {
        screen = Robolectric.buildActivity(Add_InputDeviceActivity.class, new Intent().putExtra("roomId", "g1")).setup().get();
        ((EditText) screen.findViewById(R.id.input_sn)).setText(code);
        screen.findViewById(R.id.tv_save).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /**
     * A null intent makes getComponent throw, so a refused code also fails an opens assertion.
     */
    private static void assertOpens(Intent next, Class<?> screen, String extra, String value) {
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
    }

    /**
     * The refusal check needs both parts: no activity started, and the toast matching the current
     * screen's string.
     */
    private void assertRefused(Intent next, int message) {
        assertNull(next);
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
    }
}
