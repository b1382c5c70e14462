/*
 * Builds a device whose devdata holds an eight-character header and then records, each led by one
 * hex byte giving its length in bytes, and checks which records the remote list screen keeps. The
 * test registers the device in GlobalData, opens Omnipotent_ListActvity with the device id, and
 * reads the screen's parsed list and its adapter.
 */
package com.prirolia.activities.omnipotent;

import android.content.Intent;

import com.prirolia.bean.OmnipotentDean;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.TranDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/** The remotes an IR blaster stores, read from its devdata: 8-char header, then length-prefixed records. */
@RunWith(RobolectricTestRunner.class)
public class IrRecordParsingTest {

    /**
     * GlobalData is shared across tests, so the device added by addInfo must be removed or later
     * tests would see it.
     */
    @After
    public void forgetBlaster() {
        GlobalData.clearDeviceInfos();
    }

    @Test
    public void recordsAfterTheHeader() {
        TranDevice blaster = new TranDevice();
        blaster.setId("20000000000020");
        blaster.setType(32);
        blaster.setOnline(true);
        // Lengths count the bytes after the length byte. "09" covers 01 02 1A 2B 01 06 00 00 00
        // (nine bytes), "05" covers five, and "0B" covers eleven, so that remote's state is
        // 0202111AFFFF. The last "09" has only four bytes left.
        blaster.setDevdata("00010001"
                + "09" + "01" + "02" + "1A2B" + "01" + "06000000"      // TV, last key vol+
                + "05" + "02" + "07" + "0000" + "00"                    // too short for a remote: skipped
                + "0B" + "03" + "07" + "C0DE" + "03" + "0202111A" + "FFFF" // AC with a longer state
                + "09" + "04" + "01" + "0000");                         // cut off: ignored
        GlobalData.addInfo(blaster);
        Omnipotent_ListActvity screen = Robolectric.buildActivity(Omnipotent_ListActvity.class,
                new Intent().putExtra("device_id", blaster.getId())).setup().get();
        List<OmnipotentDean> remotes = screen.omnipotentDeanArrayList;
        // Only the nine-byte and eleven-byte records become remotes. The five-byte one is skipped,
        // and the truncated one is dropped.
        assertEquals(2, remotes.size());
        assertEquals("01 02 1A2B 01 06000000", describe(remotes.get(0)));
        assertEquals("03 07 C0DE 03 0202111AFFFF", describe(remotes.get(1)));
        // The adapter holds one item more than the two parsed remotes.
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
    }

    /**
     * Joins id, type, code sign, code version and state with spaces, so each record is compared
     * field by field in one string.
     */
    private static String describe(OmnipotentDean d) {
        return d.getId() + " " + d.getType() + " " + d.getCode_sign() + " " + d.getCode_version() + " " + d.getState();
    }
}
