/*
 * Tests the timer plug's control, timer and remote-pairing screens by checking fixed positions of
 * the hex devdata string stored in the cloud after each action. Switching, dimming, power-on mode
 * and maximum temperature each change a different slice. The timer screens are driven through
 * wheels turned by turn, and pairing feeds a generated QR code into the scan view through show.
 */
package com.prirolia.devices;

import android.hardware.Camera;
import android.widget.SeekBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jiachang.smart.R;
import com.prirolia.activities.timerplug.TimerPlug_MainActivity;
import com.prirolia.activities.timerplug.TimerPlug_ScanCodeActivity;
import com.prirolia.activities.timerplug.TimerPlug_TimerActivity;
import com.prirolia.activities.timerplug.TimerPlug_TimerListActivity;
import com.prirolia.scancode_config.QRCodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.*;

public class TimerPlugScreensTest extends DeviceTestBase {
    private static final String PLUG = "23000000000023";

    @Test
    public void timerPlugSwitchesDimsAndSetsPowerOnModeAndMaximumTemperature() {
        open("Timer plug");
        phone.tap("img_switch");
        // startsWith with an offset compares the text beginning at that index, so this checks
        // characters 8 to 11.
        waitDevdata(PLUG, d -> d.startsWith("0000", 8));
        drag("seekBar", 40);
        waitDevdata(PLUG, d -> d.startsWith("66", 12));
        phone.tap("img_mode_up");
        waitDevdata(PLUG, d -> d.startsWith("2000", 8));
        phone.tap("img_temp_up");
        waitDevdata(PLUG, d -> d.startsWith("51", 16));
        assertFalse(phone.find("img_switch").isSelected());
        assertEquals(40, ((SeekBar) phone.find("seekBar")).getProgress());
        assertEquals("On", text("txt_mode"));
        // The 51 stored at index 16 is 0x51, that is 81, matching this label.
        assertEquals("81°C", text("txt_max_temp"));
    }

    @Test
    public void timerPlugSendsBothAQuickTemperatureAndModeChange() {
        open("Timer plug");
        phone.tap("img_temp_up");
        // The two taps come without a wait between them, so the second command must not overwrite
        // the first: the final record carries both the mode and the temperature change.
        phone.tap("img_mode_up");
        waitDevdata(PLUG, d -> d.startsWith("A000", 8) && d.startsWith("51", 16));
        assertEquals("On", text("txt_mode"));
        assertEquals("81°C", text("txt_max_temp"));
    }

    /** Drags the wheel up or down by up to three and a half rows at a time until the item is in its middle. */
    private void turn(String id, int item) {
        WheelView wheel = (WheelView) phone.find(id);
        // The loop stops after at most 30 swipes, so a wheel that never settles on the item cannot
        // loop forever.
        for (int i = 0; i < 30 && wheel.getCurrentItem() != item; i++) {
            // Each step is clamped to at most three rows either way; going from item 0 to item 7
            // takes steps of 3, 3, then 1.
            int rows = Math.max(-3, Math.min(3, item - wheel.getCurrentItem()));
            // Row height is taken as the wheel's height over its child count, and a positive step
            // swipes up. With 280 pixels and 7 children, a step of 3 moves -3.5 x 40 = -140
            // pixels.
            phone.swipe(id, 0, 0, -(rows + Math.signum(rows) * 0.5f) * wheel.getHeight() / (float) wheel.getChildCount());
        }
    }

    @Test
    public void timerPlugTimerIsAddedDisabledAndDeleted() {
        open("Timer plug");
        phone.tap("img_time");
        assertTrue(phone.top() instanceof TimerPlug_TimerListActivity);
        phone.item("recyclerView", 0, false);
        assertTrue(phone.top() instanceof TimerPlug_TimerActivity);
        turn("wheelView_hour", 7);
        turn("wheelView_minute", 30);
        phone.tap("btn_save");
        waitFor(() -> phone.top() instanceof TimerPlug_TimerListActivity, 5);
        // 07 and 1E are 7 and 30 in hex, the hour and minute turned on the wheels.
        assertEquals("071E40", devdata(PLUG).substring(24, 30));
        assertEquals("01", devdata(PLUG).substring(60, 62));
        assertEquals("07:30  On", text("tv_line"));

        phone.tap("switcher", 0);
        waitDevdata(PLUG, d -> d.endsWith("00"));
        phone.item("recyclerView", 0, false);
        phone.tap("btn_cancel");
        waitFor(() -> phone.top() instanceof TimerPlug_TimerListActivity, 5);
        // Cancelling on the reopened timer sets its slice back to FFFFFF.
        assertEquals("FFFFFF", devdata(PLUG).substring(24, 30));
    }

    @Test
    public void timerPlugPairsAScannedRemote() throws Exception {
        // Registers camera id 0 so that Camera.open(0) in show finds a camera.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        open("Timer plug");
        phone.tap("img_remote_control");
        phone.tap("tv_camera");
        assertTrue(phone.top() instanceof TimerPlug_ScanCodeActivity);
        phone.tap("btn_1");
        show((QRCodeView) phone.find("zbarview"), "C152530A1B2C3D");
        waitFor(() -> phone.top() instanceof TimerPlug_MainActivity, 5);
        assertEquals("8001", devdata(PLUG).substring(8, 12));
        assertEquals("1", text("txt_remote_control_num"));
    }

    /** Holds a QR code with this text in front of the camera. */
    private void show(QRCodeView view, String text) throws Exception {
        int side = 240;
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // NV21 holds a full-size luminance plane followed by half as many chroma bytes: 240 x 240
        // x 3 / 2 = 86400.
        byte[] nv21 = new byte[side * side * 3 / 2];
        for (int y = 0; y < side; y++)
            for (int x = 0; x < side; x++)
                nv21[y * side + x] = (byte) (m.get(x, y) ? 0 : 255);
        Camera camera = Camera.open(0);
        Camera.Parameters p = camera.getParameters();
        // The preview size must match the frame's side so the view reads the buffer as a 240 by
        // 240 image.
        p.setPreviewSize(side, side);
        camera.setParameters(p);
        view.onPreviewFrame(nv21, camera);
        camera.release();
    }
}
