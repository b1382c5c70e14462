package com.prirolia.activities.login;

import com.prirolia.AppTestBase;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Supplier;

import cloud.State;

/** What the start and account tests share: the way to the login screen, toasts, strings, the cloud's state. */
abstract class LoginTestBase extends AppTestBase {

    void waitForToast(String text) {
        StringBuilder seen = new StringBuilder();
        waitFor(() -> {
            for (String t : phone.newToasts()) seen.append(t).append('\n');
            return seen.toString().contains(text);
        }, 5);
    }

    /** Reads the cloud stand-in's state under its lock. */
    <T> T cloud(Supplier<T> read) {
        State state = cloud.state();
        synchronized (state) {
            return read.get();
        }
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
