/*
 * Checks spoken commands on the voice screen: phone.say sets the text the recognizer will hear,
 * and a long tap on the microphone runs it. The chat list starts with a greeting, and each command
 * adds the heard line followed by a reply, a success reply or a not-understood reply. Device state
 * is then polled until the command has reached it.
 */
package com.prirolia.media;

import android.support.v7.widget.RecyclerView;

import com.prirolia.AppTestBase;
import com.prirolia.adapter.VoiceAdapter;
import com.prirolia.bean.VoiceBean;
import com.prirolia.protocol.object.device.LightCDevice;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J21: hold to speak on the voice screen; what is heard runs a scene or controls the device it names. */
public class VoiceControlTest extends AppTestBase {

    @Test
    public void spokenDeviceCommand() {
        openVoice();
        phone.say("Open Hall switch");
        phone.longTap("img_voice");
        waitFor(() -> chat().size() == 3, 5);
        // Index 0 is the greeting; the heard text comes next, then the success reply.
        assertEquals(Arrays.asList("Open Hall switch", "执行成功"), chat().subList(1, 3));
        waitFor(() -> stored("01000000000001").getPower().get(0).isOn(), 5);
    }

    @Test
    public void spokenSceneAndNotUnderstood() {
        openVoice();
        phone.say("Home");
        phone.longTap("img_voice");
        waitFor(() -> chat().size() == 3, 5);
        assertEquals("执行成功", chat().get(2));
        // the scene's devices take the scene's states: dimmer at 80, all three ways on
        waitFor(() -> ((LightCDevice) stored("04000000000004")).getLight() == 80, 5);
        // Each of the three ways of device 02 has to be on, not only the first.
        for (int way = 0; way < 3; way++) assertTrue(stored("02000000000002").getPower().get(way).isOn());

        phone.say("Play some jazz");
        phone.longTap("img_voice");
        waitFor(() -> chat().size() == 5, 5);
        assertEquals(Arrays.asList("Play some jazz", "不知道你说什么"), chat().subList(3, 5));
        // The Hall switch is still off: neither the scene nor the phrase that was not understood
        // turned it on.
        assertFalse(stored("01000000000001").getPower().get(0).isOn());
    }

    private void openVoice() {
        login();
        phone.tap("btn_voice");
        // Waiting for the greeting makes later size checks start from exactly one line.
        waitFor(() -> chat().size() == 1, 5);  // the greeting
    }

    /**
     * Reads the adapter's data, not the drawn rows, so lines below the fold are counted too.
     */
    private List<String> chat() {
        List<String> lines = new ArrayList<>();
        RecyclerView list = (RecyclerView) phone.find("recyclerView");
        for (VoiceBean b : ((VoiceAdapter) list.getAdapter()).getDatas()) lines.add(b.getData());
        return lines;
    }
}
