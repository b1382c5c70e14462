/*
 * Checks the step where the phone hands home Wi-Fi details to a gateway's hotspot. A UDP socket
 * stands in for the gateway and captures the one frame the client sends. The test compares that
 * frame byte for byte with a frame rebuilt here. It then answers toward port 50000 until the
 * client's callback reports an event. The main looper is idled between answers so that anything
 * the client posts there reaches the event list.
 */
package com.prirolia.config_ap;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApConfigureClientTest {

    /** The gateway's hotspot gets the home Wi-Fi and the cloud address; any datagram back on port 50000 is its answer. */
    @Test
    public void sendsTheWifiFrameAndHearsTheGateway() throws Exception {
        // The host comes from the cloud.host system property and falls back to the loopback
        // address, so the same test can run on another interface.
        InetAddress here = InetAddress.getByName(System.getProperty("cloud.host", "127.0.0.1"));
        // Port 0 lets the system pick a free port, and the client learns that port through
        // setAPInfo below.
        try (DatagramSocket gateway = new DatagramSocket(0, here)) {
            // The five second timeout makes receive fail rather than hang when no frame arrives.
            gateway.setSoTimeout(5000);
            ApConfigureClient client = new ApConfigureClient(RuntimeEnvironment.getApplication());
            client.setCurrentWifiInfo("home", "home1234", "10.0.0.7", 221);
            client.setAPInfo("Gateway_AP", "12345678", here.getHostAddress(), gateway.getLocalPort());
            List<Integer> events = new ArrayList<>();
            client.sendWifiInfoToBox((what, obj) -> events.add(what));

            DatagramPacket p = new DatagramPacket(new byte[256], 256);
            gateway.receive(p);
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            // The 36 equals the frame's full length: 11 header bytes, then 5, 9 and 9 bytes for
            // the three length-prefixed fields, then 2 trailing bytes.
            frame.write(new byte[] { (byte) 0xEE, (byte) 0xEE, 0, 36, 0, 1, 0, 0, 0, 0, 0 });
            for (String field : new String[] { "home", "home1234", "10.0.0.7" }) {
                frame.write(field.length());
                frame.write(field.getBytes());
            }
            // The last setCurrentWifiInfo argument, 221, appears as the two bytes 221, 0.
            frame.write(new byte[] { (byte) 221, 0 });
            assertArrayEquals(frame.toByteArray(), Arrays.copyOf(p.getData(), p.getLength()));

            InetAddress phone = InetAddress.getByName(System.getProperty("cloud.gateway", "127.0.0.2"));
            // Up to 50 rounds of 100 ms, about five seconds. Each round resends the reply and
            // idles the main looper, and the loop stops as soon as one event arrives.
            for (int t = 0; events.isEmpty() && t < 50; t++) {
                gateway.send(new DatagramPacket(new byte[] { 1 }, 1, phone, 50000));
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Exactly one event, with code 9, must have been reported.
            assertEquals(Arrays.asList(9), events);
        }
    }
}
