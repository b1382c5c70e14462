package com.prirolia.devices;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;

import static org.junit.Assert.*;

public class CurtainScreenTest extends DeviceTestBase {
    private static final String PLAIN = "10000000000010", MOTOR = "1E00000000001E";

    @Test
    public void threeWayCurtainOpensClosesAndStops() {
        open("Curtain");
        phone.tap("curtain_open");
        waitStored(PLAIN, d -> d.getPower().get(0).isOn() && !d.getPower().get(1).isOn());
        phone.tap("curtain_close");
        waitStored(PLAIN, d -> !d.getPower().get(0).isOn() && d.getPower().get(1).isOn());
        phone.tap("curtain_stop");
        waitStored(PLAIN, d -> !d.getPower().get(0).isOn() && !d.getPower().get(1).isOn() && d.getPower().get(2).isOn());
        assertTrue(phone.find("curtain_stop").isSelected());
        assertFalse(phone.find("curtain_close").isSelected());
    }

    @Test
    public void curtainMotorMovesAndGoesToAPosition() {
        open("Curtain motor");
        phone.tap("curtain_close");
        waitDevdata(MOTOR, d -> d.startsWith("E0400A", 8));
        assertTrue(phone.find("curtain_close").isSelected());

        View scale = phone.find("scaleView");
        scale.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(650, View.MeasureSpec.EXACTLY));
        scale.layout(0, 0, 200, 650);
        // the fill edge at 300 of 650 is 50 %, snapped up to 60 %: level 4 of 10 closed
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 300, 0));
        scale.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 150, 300, 0));
        phone.settle();
        waitDevdata(MOTOR, d -> d.startsWith("E00104", 8));
        assertTrue(phone.find("curtain_stop").isSelected());
        assertFalse(phone.find("curtain_close").isSelected());
    }
}
