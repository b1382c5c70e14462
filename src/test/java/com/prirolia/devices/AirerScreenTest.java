/*
 * Walks the clothes airer screen through rising, light, disinfection, wind drying and a
 * drying-time pick. After each tap it waits for the matching devdata field at offset 10 in the
 * cloud's copy. Toasts are drained before the rise, so only those the rise produces are checked.
 */
package com.prirolia.devices;

import android.view.MotionEvent;
import android.view.View;

import com.jiachang.smart.R;
import com.prirolia.custom_view.WiperSwitch;

import org.junit.Test;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.*;

public class AirerScreenTest extends DeviceTestBase {
    private static final String AIRER = "1C00000000001C";

    @Test
    public void airerRisesLightsDisinfectsAndWindDriesForHalfAnHour() {
        open("Clothes airer");
        phone.waitSeconds(1);  // the state the screen asks for on opening has come back
        // Discards the toasts raised while the screen was opening.
        phone.newToasts();
        phone.tap("btn_rise");
        waitDevdata(AIRER, d -> d.startsWith("40000000" + "01", 10));
        waitFor(() -> phone.newToasts().contains("Has reached the line"), 3);
        assertTrue(phone.find("btn_rise").isEnabled());

        phone.tap("swbtn_lighting");
        waitDevdata(AIRER, d -> d.startsWith("41", 10));
        phone.tap("swbtn_disinfection");
        waitDevdata(AIRER, d -> d.startsWith("51", 10));
        phone.tap("btn_winddry");
        waitDevdata(AIRER, d -> d.startsWith("53", 10));

        phone.tap("txt_dry_time");
        View picker = phone.popup().getContentView();
        ((WheelView) picker.findViewById(R.id.wheelView)).setCurrentItem(5);
        // The release at y = -1 falls outside the picker's content; settle then lets the work it
        // triggers run.
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, -1, 0));
        phone.settle();
        // "1E" is hex for 30, which matches the "30Minute" label asserted below.
        waitDevdata(AIRER, d -> d.startsWith("531E0000", 10));
        assertEquals("30Minute", text("txt_dry_time"));
        assertTrue(phone.find("btn_winddry").isSelected());
        assertTrue(((WiperSwitch) phone.find("swbtn_lighting")).getChecked());
        assertTrue(((WiperSwitch) phone.find("swbtn_disinfection")).getChecked());
    }
}
