/*
 * Checks both directions of the robot box's framing. The Wi-Fi frame built from a TranSportInfo
 * must match a frame assembled byte by byte. readSn must return the serial number from a
 * well-formed answer, and null when the command, the length or the inner length byte does not fit.
 */
package com.prirolia.robot.assi;

import com.prirolia.robot.TranSportInfo;

import org.junit.Test;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The robot box's frames: 0xAA 0xAA, total length, command, data length, data, checksum 0. */
public class ApConnectionClientTest {

    @Test
    public void wifiFrameCarriesTheNetworkAndAccount() throws Exception {
        TranSportInfo info = new TranSportInfo();
        info.setSSID("home");
        info.setPassword("home1234");
        info.setPhoneNumber("10000000000");
        info.setUserId("1000");
        info.setEncryptType(2);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        // 38 is the whole frame: five header bytes, 32 data bytes and the checksum. The data is
        // four length-prefixed strings, 5 + 9 + 12 + 5 = 31 bytes, followed by the encryption
        // type.
        frame.write(new byte[] { (byte) 0xAA, (byte) 0xAA, 38, 3, 32 });
        for (String field : new String[] { "home", "home1234", "10000000000", "1000" }) {
            frame.write(field.length());
            frame.write(field.getBytes());
        }
        frame.write(new byte[] { 2, 0 });
        assertArrayEquals(frame.toByteArray(), ApConnectionClient.buildWifiFrame(info));
    }

    @Test
    public void boxAnswerGivesItsSerialNumber() {
        // Data length 6 is the length byte 5 plus the five characters of RB001.
        byte[] answer = { (byte) 0xAA, (byte) 0xAA, 12, 3, 6, 5, 'R', 'B', '0', '0', '1', 0 };
        assertEquals("RB001", ApConnectionClient.readSn(answer, answer.length, (byte) 3));
        assertNull(ApConnectionClient.readSn(answer, answer.length, (byte) 2));
        assertNull(ApConnectionClient.readSn(answer, answer.length - 1, (byte) 3));
        // The inner length now claims 9 characters, but only five follow.
        answer[5] = 9;
        assertNull(ApConnectionClient.readSn(answer, answer.length, (byte) 3));
    }
}
