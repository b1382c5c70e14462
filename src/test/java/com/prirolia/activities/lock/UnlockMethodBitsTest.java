/*
 * For each of the five unlock methods, loads a lock whose status data ends in a byte holding that
 * method's bit plus 0x01. It opens Lock_CanUseActivity for that lock and checks that only the
 * matching switch shows on. It then taps that switch off and the next one on, checking the data
 * the screen writes back to the lock after each tap. GlobalData's device list is shared, so it is
 * cleared before each pass and after the test.
 */
package com.prirolia.activities.lock;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jiachang.smart.R;
import com.prirolia.custom_view.WiperSwitch;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.GateLockDevice;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Each unlock method is one bit of the lock's last status byte, shown and sent (A3 + sn + bits) alike. */
@RunWith(RobolectricTestRunner.class)
public class UnlockMethodBitsTest {
    /**
     * SWITCHES[i] pairs with BITS[i]: the finger switch is 0x80, and so on down to the wifi switch
     * at 0x08.
     */
    static final int[] SWITCHES = { R.id.finger_swith, R.id.pas_swith, R.id.ic_swith, R.id.remote_swith, R.id.wifi_swith };
    static final int[] BITS = { 0x80, 0x40, 0x20, 0x10, 0x08 };

    @After
    public void forgetLock() {
        GlobalData.clearDeviceInfos();
    }

    @Test
    public void eachSwitchIsItsOwnBit() {
        for (int i = 0; i < BITS.length; i++) {
            GlobalData.clearDeviceInfos();
            GateLockDevice lock = new GateLockDevice("19000000000019", "", "Gate lock", "", true,
                    "00021A2B3C4D" + "0000000000000000000000000000" + "00" + String.format("%02X", BITS[i] | 0x01));
            lock.setType(25);
            GlobalData.addInfo(lock);
            Lock_CanUseActivity screen = Robolectric.buildActivity(Lock_CanUseActivity.class,
                    new Intent().putExtra("device_id", lock.getId())).setup().get();
            for (int j = 0; j < SWITCHES.length; j++) {
                assertEquals(i + "/" + j, i == j, ((WiperSwitch) screen.findViewById(SWITCHES[j])).getChecked());
            }
            // switching this method off clears its bit only; switching the next one on sets that bit
            touch((WiperSwitch) screen.findViewById(SWITCHES[i]));
            // With the method switched off, only 0x01 is left in the byte written after A3 and the
            // serial.
            assertEquals("A31A2B3C4D01", lock.getDevdata());
            // The modulo wraps the last switch back to the first, so wifi is followed by finger.
            int next = (i + 1) % BITS.length;
            touch((WiperSwitch) screen.findViewById(SWITCHES[next]));
            assertEquals(String.format("A31A2B3C4D%02X", BITS[next] | 0x01), lock.getDevdata());
        }
    }

    private static void touch(WiperSwitch s) {
        long t = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        s.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
