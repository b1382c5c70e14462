/*
 * Checks JsonParser.parseIatResult on the recognizer's JSON, then IVoiceModelImpl.getResult, which
 * sends heard text to a scene or a device command through a callback. The hear helper records that
 * callback's three values in fields. Those fields are not cleared between calls, so each assertion
 * reads the values from the most recent call.
 */
package com.prirolia.voice;

import com.prirolia.activities.voice.model.IVoiceModelImpl;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.serializer.ByteUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The recognizer's result JSON, and how the heard text picks a scene or a device command. */
public class VoiceRulesTest {

    @Test
    public void jsonParserJoinsTheBestWordOfEachSlot() {
        // The first slot has two candidate words and only the first, 打开, is expected; the empty cw
        // slot adds nothing, and the 。 word is kept.
        String iat = "{\"sn\":2,\"ls\":true,\"ws\":[{\"cw\":[{\"w\":\"打开\",\"sc\":0},{\"w\":\"大开\",\"sc\":0}]},"
                + "{\"cw\":[{\"w\":\"客厅灯\"}]},{\"cw\":[]},{\"cw\":[{\"w\":\"。\"}]}]}";
        assertEquals("打开客厅灯。", JsonParser.parseIatResult(iat));
        // JSON without ws gives an empty string, and so does text that is not JSON at all, with no
        // exception.
        assertEquals("", JsonParser.parseIatResult("{\"sn\":1}"));
        assertEquals("", JsonParser.parseIatResult("not json"));
    }

    private String action;
    private Device device;
    private SceneMode scene;

    private void hear(String text, List<Device> devices, List<SceneMode> scenes) {
        // The language argument is always "mandarin" in these tests.
        new IVoiceModelImpl().getResult(text, "mandarin", devices, scenes, (a, d, s) -> {
            action = a;
            device = d;
            scene = s;
        });
    }

    @Test
    public void textPicksASceneByNameOrADeviceWithAKeyword() {
        SceneMode home = new SceneMode();
        home.setName("Home");
        // The two switches differ only in id and name, so the name alone must pick the right one.
        Device hall = ByteUtils.getGson().fromJson(
                "{\"id\":\"01000000000001\",\"type\":1,\"name\":\"Hall switch\",\"power\":[{\"way\":0,\"on\":false}]}", Device.class);
        Device lamp = ByteUtils.getGson().fromJson(
                "{\"id\":\"01000000000002\",\"type\":1,\"name\":\"Lamp\",\"power\":[{\"way\":0,\"on\":false}]}", Device.class);
        List<Device> devices = Arrays.asList(hall, lamp);
        List<SceneMode> scenes = Collections.singletonList(home);

        hear("Home。", devices, scenes);  // full-width punctuation is dropped before the name is compared
        assertEquals("Scene", action);
        assertSame(home, scene);
        // Extra words after the scene name stop it matching here.
        hear("Home now", devices, scenes);
        assertEquals("Errer", action);

        hear("Open Lamp", devices, scenes);
        assertEquals("Device", action);
        assertSame(lamp, device);
        // The command changes the listed lamp object itself, so its own power entry is now on.
        assertTrue(lamp.getPower().get(0).isOn());

        hear("Hall switch please", devices, scenes);  // a device but no keyword
        assertEquals("Errer", action);
        hear("Open the garage", devices, scenes);  // a keyword but no device
        assertEquals("Errer", action);
    }
}
