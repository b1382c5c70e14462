package com.prirolia;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.global.GlobalData;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.protocol.object.device.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import cloud.CloudServer;
import cloud.State;
import phone.Phone;

import static org.junit.Assert.fail;

/**
 * Base of the screen tests: a fresh cloud and gateway stand-in for each test (in this JVM), and the
 * phone that starts the app from its launcher and plays the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected CloudServer cloud;
    protected Phone phone;

    @Before
    public void startCloudAndPhone() throws Exception {
        // The app starts in a new process: no rooms or devices held from an earlier test.
        GlobalData.clearResource();
        GlobalData.normalList.clear();
        cloud = CloudServer.start(null);
        phone = new Phone();
    }

    @After
    public void stopCloud() {
        PublicCmdHelper.getInstance().setCloseSocketTag(0);
        PublicCmdHelper.getInstance().closeSocket();
        cloud.stop();
    }

    /** Starts the app and waits for the splash to hand over to the brand's login screen. */
    protected void toLoginScreen() {
        phone.start();
        waitFor(() -> phone.top() != null && phone.top().getClass().getSimpleName().endsWith("LoginActivity"), 5);
    }

    /** Starts the app and logs in with the seeded account; returns the main screen. */
    protected Activity login() {
        toLoginScreen();
        phone.type("et_userName", "13800000000");
        phone.type("et_password", "123456");
        phone.tap("login");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 10);
        return phone.top();
    }

    /**
     * Lets time pass until the condition holds; fails after three times the given seconds, as a busy
     * build machine can hold the app's or the cloud's threads for seconds.
     */
    protected void waitFor(BooleanSupplier condition, double seconds) {
        for (double t = 0; !condition.getAsBoolean(); t += 0.1) {
            if (t >= 3 * seconds) fail("timed out on " + (phone.top() == null ? "no screen" : phone.screen()));
            phone.waitSeconds(0.1);
        }
    }

    /** The seeded account in the cloud stand-in (lock on cloud.state() while reading it). */
    protected State.Account account() {
        return cloud.state().accounts.get(0);
    }

    /** The cloud stand-in's stored device. */
    protected Device stored(String id) {
        synchronized (cloud.state()) {
            return cloud.state().owner(id).device(id);
        }
    }

    /** A finger's press and release at (x, y) of the view. */
    protected void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        phone.settle();
    }

    /** The text the view with this id shows. */
    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    protected String string(int id) {
        return phone.top().getString(id);
    }
}
