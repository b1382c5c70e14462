package com.prirolia;

import android.app.Activity;

import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.network.PublicCmdHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import cloud.CloudServer;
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
        cloud = CloudServer.start(null);
        phone = new Phone();
    }

    @After
    public void stopCloud() {
        PublicCmdHelper.getInstance().setCloseSocketTag(0);
        PublicCmdHelper.getInstance().closeSocket();
        cloud.stop();
    }

    /** Starts the app and logs in with the seeded account; returns the main screen. */
    protected Activity login() {
        phone.start();
        waitFor(() -> phone.top() != null && phone.top().getClass().getSimpleName().endsWith("LoginActivity"), 5);
        phone.type("et_userName", "13800000000");
        phone.type("et_password", "123456");
        phone.tap("login");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 10);
        return phone.top();
    }

    /** Lets time pass until the condition holds; fails after the given seconds. */
    protected void waitFor(BooleanSupplier condition, double seconds) {
        for (double t = 0; !condition.getAsBoolean(); t += 0.1) {
            if (t >= seconds) fail("timed out on " + (phone.top() == null ? "no screen" : phone.screen()));
            phone.waitSeconds(0.1);
        }
    }
}
