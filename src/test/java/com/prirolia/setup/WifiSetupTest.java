/*
 * Runs the one-key, gateway access-point and robot Wi-Fi set-up flows from the settings screen,
 * plus the robot's account sync. Each flow types the router password, taps configure and polls for
 * the main screen while reached gathers the toasts. It then reads, under the cloud state's lock,
 * which room the device joined and, for the first two flows, the server address the cloud
 * recorded. The one-key test first lets a wrong password time out by idling the main looper.
 */
package com.prirolia.setup;

import android.os.Looper;

import com.prirolia.AppTestBase;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.robot.Robot_SettingActivity;
import com.prirolia.config_ap.util.WifiInfoUtils;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cloud.CloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting up Wi-Fi devices against their stand-ins (stubs/cloud: WifiDevice, GatewayHotspot,
 * RobotBox); the home router "home" takes the password "home1234".
 */
public class WifiSetupTest extends AppTestBase {
    /**
     * Cloud host on port 221, compared with the server address the cloud records for an added
     * device.
     */
    private final String cloudAddress = CloudServer.CLOUD_HOST + ":221";

    @Test
    public void oneShotSetupTimesOutThenAddsTheDeviceToTheRoom() {
        login();
        phone.tap("layout_setting");
        phone.tap("config");
        phone.tap("btn_onekey");
        phone.type("et_oldpwd_edittext", "wrong");
        phone.tap("txt_next");
        phone.tap("layout_room");
        // Row 1 is the bedroom, group g2, where the device must end up.
        phone.item("recyclerView", 1, false);
        assertEquals("Bedroom", text("txt_room_name"));
        phone.newToasts();
        phone.tap("btn_config");
        assertEquals("Configing", text("btn_config"));
        // the device cannot join the router with that password and never answers
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        phone.settle();
        // Exactly one toast, the timeout, and the button is back to Config.
        assertEquals(Arrays.asList("Config timeout"), phone.newToasts());
        assertEquals("Config", text("btn_config"));

        // Retries with the right password; the bedroom chosen earlier still applies.
        phone.type("et_my_edittext", "home1234");
        phone.tap("btn_config");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 15);
        synchronized (cloud.state()) {
            Device added = account().device("091234ABCDEF");
            assertEquals("g2", added.getGroupid());
            assertEquals("Device-DEF", added.getName());
            assertEquals(cloudAddress, cloud.state().gatewayServer.get("091234ABCDEF"));
        }

        // the router password is kept for the next set-up
        phone.tap("layout_setting");
        phone.tap("config");
        phone.tap("btn_onekey");
        // The field is prefilled with the password that succeeded, not the wrong one.
        assertEquals("home1234", text("et_oldpwd_edittext"));
        phone.tap("img_return");
    }

    @Test
    public void gatewayApSetupAddsTheGatewayAndRejoinsHome() {
        login();
        phone.tap("layout_setting");
        phone.tap("config");
        phone.tap("btn_ap");
        phone.tap("txt_next");
        // The router name is prefilled with the phone's network, home.
        assertEquals("home", text("edit_routerName"));
        phone.type("et_my_edittext", "home1234");
        phone.tap("btn_config");
        List<String> toasts = new ArrayList<>();
        // reached keeps every toast shown while waiting, so the success toast is not lost if the
        // main screen comes up after it.
        waitFor(() -> reached(MainActivity_v2.class, toasts), 40);
        assertTrue(toasts.toString(), toasts.contains("Add success"));
        // After set-up the phone is back on the home network.
        assertEquals("home", WifiInfoUtils.getWifiSsid(phone.top()));
        synchronized (cloud.state()) {
            Device added = account().device("095678ABCDEF");
            assertEquals("g1", added.getGroupid());
            assertEquals(cloudAddress, cloud.state().gatewayServer.get("095678ABCDEF"));
        }
    }

    @Test
    public void robotSetupAddsTheRobotAndRejoinsHome() {
        login();
        phone.tap("layout_setting");
        phone.tap("config");
        phone.tap("btn_rebot");
        phone.tap("txt_config_flash_btn");
        phone.type("et_my_edittext", "home1234");
        phone.tap("btn_config");
        List<String> toasts = new ArrayList<>();
        waitFor(() -> reached(MainActivity_v2.class, toasts), 30);
        assertTrue(toasts.toString(), toasts.contains("Add success"));
        assertEquals("home", WifiInfoUtils.getWifiSsid(phone.top()));
        synchronized (cloud.state()) {
            Device added = account().device("085553F00000A1");
            assertEquals("Smarkzhi-0A1", added.getName());
            assertEquals("g1", added.getGroupid());
        }
    }

    @Test
    public void robotSettingsSyncTheAccountToTheBox() {
        login();
        phone.tap("img_thumbnail");
        phone.item("gridView", 2, false);
        int row = -1;
        List<Device> bedroom = GlobalData.roomHashMap.get("g2").getDeviceList();
        // Taps the robot at its index in the g2 room's device list.
        for (int i = 0; i < bedroom.size(); i++) if (bedroom.get(i).getId().equals("1F00000000001F")) row = i;
        phone.item("recyclerView", row, false);
        assertTrue(phone.top() instanceof Robot_SettingActivity);
        assertEquals("SN: 1F00000000001F", text("tv_device_macAddress"));
        phone.newToasts();
        phone.tap("btn_syn_user");
        List<String> toasts = new ArrayList<>();
        // the box answers an account of the cloud; the screen shows the box's address
        waitFor(() -> toasts.addAll(phone.newToasts()), 5);
        // The only toast is the cloud host, the address the box reports.
        assertEquals(Arrays.asList(CloudServer.CLOUD_HOST), toasts);
        phone.back();
    }

    /** Whether the screen is up, keeping the toasts shown meanwhile. */
    private boolean reached(Class<?> screen, List<String> toasts) {
        // newToasts gives only unseen toasts, so each call adds only new ones.
        toasts.addAll(phone.newToasts());
        return screen.isInstance(phone.top());
    }
}
