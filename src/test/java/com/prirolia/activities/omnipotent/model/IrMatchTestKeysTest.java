/*
 * Parses a one-candidate remote-match result from JSON with Gson and passes the candidate list the
 * model produces into testLeft, which emits a device frame. Both steps report through callbacks,
 * so each result is collected in a blocking queue and awaited for up to five seconds.
 */
package com.prirolia.activities.omnipotent.model;

import com.google.gson.Gson;
import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.OmnipotentMathCodeDean;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.ykan.model.MatchRemoteControlResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;

/** The test keys sent for a candidate remote while matching. */
@RunWith(RobolectricTestRunner.class)
public class IrMatchTestKeysTest {

    @Test
    public void candidateWithoutTheChannelKeySendsItsTestFrameWithNoCode() throws Exception {
        // The candidate's rc_command holds only an "ok" key, so it has no channel key for the test
        // to send.
        MatchRemoteControlResult match = new Gson().fromJson("{\"sm\": 1, \"rs\": [{\"rid\": \"1011\", \"version\": 1,"
                + " \"rmodel\": \"SK-8\", \"zip\": 1, \"order_no\": \"1\", \"rc_command\": {\"ok\": {\"src\": \"10EF04FB\"}}}]}",
                MatchRemoteControlResult.class);
        IOmnipotentMathModelImpl model = new IOmnipotentMathModelImpl();
        BlockingQueue<List<OmnipotentMathCodeDean>> candidates = new LinkedBlockingQueue<>();
        // The callback may run on another thread; the queue hands its list back to the test
        // thread.
        model.parsingMathCode(1, match, candidates::add);
        OmnipotentDean setTopBox = new OmnipotentDean();
        setTopBox.setId("04");
        setTopBox.setType("01");
        BlockingQueue<Device> sent = new LinkedBlockingQueue<>();
        // If poll times out it returns null and get(0) throws, so a missing callback fails here
        // rather than hanging.
        model.testLeft(new TranDevice(), setTopBox, candidates.poll(5, TimeUnit.SECONDS).get(0), sent::add);
        Device frame = sent.poll(5, TimeUnit.SECONDS);
        // The whole devdata string is compared, so any change to the frame's layout or fields
        // fails this assertion.
        assertEquals("A30401000001010", ((TranDevice) frame).getDevdata());
    }
}
