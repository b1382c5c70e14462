/*
 * Follows commands from the dimmable and white light screens along each route. With the phone on
 * the gateway's Wi-Fi, a LAN socket to the gateway opens. Once the cloud link is closed, later
 * commands must still reach the stored device through that socket. In the offline case the stored
 * white light is marked offline first. Each action must then only raise a toast and leave the
 * stored state as it was.
 */
package com.prirolia.devices;

import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.lan.LanSocket;
import com.prirolia.protocol.object.device.LightCDevice;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/** The two ways a command takes (the gateway on the LAN, the cloud) and the offline refusal. */
public class ControlPathsTest extends DeviceTestBase {
    /**
     * The gateway id ends with the same twelve hex digits as the access point address given to
     * phone.wifi.
     */
    private static final String LIGHT = "04000000000004", GATEWAY = "09AABBCCDDEEFF", WHITE = "0D00000000000D";

    @After
    public void closeLan() {
        for (LanSocket s : GlobalData.tcps.values()) s.close();
        GlobalData.tcps.clear();
    }

    @Test
    public void onTheGatewaysWifiTheLightIsControlledOverTheLan() {
        login();
        phone.wifi("home", "aa:bb:cc:dd:ee:ff");
        openRow("Dimmable light");
        phone.tap("iv_switch");
        waitStored(LIGHT, d -> !d.isPower());
        // The LAN socket must be up before the cloud link is closed; otherwise the later taps
        // would have no route.
        waitFor(() -> GlobalData.tcps.get(GATEWAY) != null && GlobalData.tcps.get(GATEWAY).isConnected(), 5);

        // without the cloud link the next commands can only go through the gateway
        PublicCmdHelper.getInstance().setCloseSocketTag(0);
        PublicCmdHelper.getInstance().closeSocket();
        waitFor(() -> !PublicCmdHelper.getInstance().isConnected(), 5);
        phone.tap("iv_switch");
        waitStored(LIGHT, d -> d.isPower());
        drag("seek_light", 5);
        waitStored(LIGHT, d -> ((LightCDevice) d).getLight() == 5);
        assertTrue(phone.find("iv_switch").isSelected());
        assertTrue(phone.find("seek_light").isEnabled());
        // No toast means no command was refused on the LAN route.
        assertTrue(phone.newToasts().isEmpty());
    }

    @Test
    public void withoutTheCloudTheFirstCommandWaitsForTheGatewaysLanLink() {
        login();
        phone.wifi("home", "aa:bb:cc:dd:ee:ff");
        openRow("Dimmable light");
        PublicCmdHelper.getInstance().setCloseSocketTag(0);
        PublicCmdHelper.getInstance().closeSocket();
        waitFor(() -> !PublicCmdHelper.getInstance().isConnected(), 5);
        // Drains earlier toasts so that the check below sees only those raised by the tap.
        phone.newToasts();
        phone.tap("iv_switch");
        waitStored(LIGHT, d -> !d.isPower());
        assertTrue(phone.newToasts().isEmpty());
    }

    @Test
    public void anOfflineLightShowsTheOfflineErrorAndSendsNothing() {
        // The stored copy is changed under the cloud state's monitor, before the screen opens, so
        // the screen starts with an offline light.
        synchronized (cloud.state()) {
            stored(WHITE).setOnline(false);
        }
        open("White light");
        phone.tap("iv_switch");
        assertEquals("[Device offline]", phone.newToasts().toString());
        drag("seek_light", 2);
        assertEquals("[Device offline]", phone.newToasts().toString());
        // A one-second wait gives any stray command time to land before the stored power and
        // brightness 10 are checked as unchanged.
        phone.waitSeconds(1);
        assertTrue(stored(WHITE).isPower());
        assertEquals(10, ((com.prirolia.protocol.object.device.LightCWDevice) stored(WHITE)).getBrightness());
    }
}
