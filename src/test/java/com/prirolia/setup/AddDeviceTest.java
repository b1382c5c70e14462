/*
 * Adds devices by their code, either from a QR code painted into a camera preview frame or typed
 * on the add-device screen. The scan test registers a camera, opens the scanner and tells the
 * preview's surface callbacks that the surface exists. It then feeds frames through show, which
 * takes the camera from the view's private field. Tests that save a device poll for the main
 * screen, then read the device from the cloud account under the cloud state's lock.
 */
package com.prirolia.setup;

import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.prirolia.AppTestBase;
import com.prirolia.activities.other.Add_OtherDeviceActivity;
import com.prirolia.activities.other.Device_ControlActivity;
import com.prirolia.activities.other.Device_ScanCodeActivity;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.scancode_config.QRCodeView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding devices by their code: scanned with the camera, or typed. */
public class AddDeviceTest extends AppTestBase {

    @Test
    public void scannedBackgroundMusicCodeAddsTheDevice() throws Exception {
        // Registers camera 0 with default info so the scanner has a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        login();
        phone.tap("layout_setting");
        phone.tap("config");
        phone.tap("btn_scan");
        QRCodeView view = (QRCodeView) phone.find("zbarview");
        SurfaceView preview = (SurfaceView) view.getChildAt(0);
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            c.surfaceCreated(preview.getHolder());
        // Drains earlier toasts so the next read sees only the scan's own.
        phone.newToasts();

        show(view, "HELLO");
        List<String> toasts = new ArrayList<>();
        // addAll returns true once it adds anything, so this waits for the first new toast.
        waitFor(() -> toasts.addAll(phone.newToasts()), 5);
        assertEquals(Arrays.asList("Scan error please scan again"), toasts);
        assertTrue(phone.top() instanceof Device_ScanCodeActivity);

        // The device is later looked up by the part before the dash, FE00123456789A.
        show(view, "FE00123456789A-456");
        waitFor(() -> phone.top() instanceof Add_OtherDeviceActivity, 5);
        assertEquals("FE00123456789A-456", text("txt_device_mac"));
        phone.tap("btn_device_control_add");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 15);
        synchronized (cloud.state()) {
            Device added = account().device("FE00123456789A");
            // The expected name is the type name plus the id's last three characters, 89A.
            assertEquals("Background music-89A", added.getName());
            assertEquals("g1", added.getGroupid());
        }
    }

    /** Logged in, the user types a device's code on the add-device screen and saves it. */
    private void typeCode(String code) {
        login();
        phone.tap("btn_add_device");
        phone.tap("title_input");
        phone.type("input_sn", code);
        phone.tap("tv_save");
    }

    /** The camera's next frame shows a QR code of text (NV21: the code in the luminance plane, grey chroma). */
    private void show(QRCodeView view, String text) throws Exception {
        Camera camera = ReflectionHelpers.getField(view, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 size is width*height luminance bytes plus half as many chroma bytes, so a 640x480
        // preview needs 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) {
                // Centres the 300x300 code: on a 640-wide frame cx = x - 170, so columns 170 to
                // 469 carry it.
                int cx = x - (size.width - 300) / 2, cy = y - (size.height - 300) / 2;
                // Pixels outside the code stay white (255), which gives the code a light margin.
                boolean dark = cx >= 0 && cy >= 0 && cx < 300 && cy < 300 && code.get(cx, cy);
                frame[y * size.width + x] = (byte) (dark ? 0 : 255);
            }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    @Test
    public void typedCodeAddsSubDeviceToTheChosenGateway() {
        // The device is looked up below as 1A123456789ABC: upper-cased, with the dash suffix
        // dropped.
        typeCode("1a123456789abc-123");
        assertTrue(phone.top() instanceof Device_ControlActivity);
        assertEquals("Sensor", text("txt_device_name"));
        phone.tap("iv_device_control_right_arrow");
        // Row 0 of the picker is the gateway that the sub-device is added to.
        phone.item("recyclerView", 0, false);
        assertEquals("Gateway", text("txt_center_control_name"));
        phone.tap("btn_device_control_add");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 15);
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        waitFor(() -> list.getAdapter().getItemCount() == 15, 5);
        synchronized (cloud.state()) {
            Device added = account().device("1A123456789ABC");
            assertEquals("09AABBCCDDEEFF", added.getPid());
            assertEquals("Sensor-ABC", added.getName());
            assertEquals("g1", added.getGroupid());
        }
    }

    @Test
    public void typedCodeOfTypeFFShowsTheDevice() {
        // Shown upper-cased: ff123456789abc-123 appears as FF123456789ABC-123.
        typeCode("ff123456789abc-123");
        assertTrue(phone.top() instanceof Device_ControlActivity);
        assertEquals("FF123456789ABC-123", text("txt_device_mac"));
    }
}
