/*
 * Walks the settings tab against the fake cloud: changing the password and logging in with the new
 * one, editing the account e-mail, the help page in two locales, the about screen, the version
 * label and logging out. Toasts and the cloud account are checked after each step.
 */
package com.prirolia.main;

import android.webkit.WebView;

import com.prirolia.activities.login.Agent_AboutActivity;
import com.prirolia.activities.login.JiaChang_LoginActivity;
import com.prirolia.activities.other.HelpActivity;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.activities.other.Modify_MsgActivity;
import com.prirolia.util.SharePreferenceUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings tab: password, account e-mail, help, about, log out, version. */
public class SettingsScreenTest extends MainScreenTestBase {

    @Test
    public void changePasswordThenLoginAgain() {
        login();
        phone.tap("layout_setting");
        phone.tap("modifyPwd");
        // The cloud password is "123456", so "111111" fails the old-password check.
        phone.type("et_oldpwd_edittext", "111111");
        phone.type("et_newpwd_edittext", "654321");
        phone.type("et_confirmpwd_edittext", "654321");
        phone.tap("tv_save");
        assertEquals(Arrays.asList("The old password is wrong"), phone.newToasts());
        // Only the changed fields are retyped; the new password typed earlier is still in its
        // field.
        phone.type("et_oldpwd_edittext", "123456");
        phone.type("et_confirmpwd_edittext", "654320");
        phone.tap("tv_save");
        assertEquals(Arrays.asList("The two passwords differ"), phone.newToasts());
        phone.type("et_confirmpwd_edittext", "654321");
        phone.tap("tv_save");
        // A successful change returns to the login screen, and the cloud already holds the new
        // password.
        waitFor(() -> phone.top() instanceof JiaChang_LoginActivity, 5);
        assertEquals(Arrays.asList("Modify pwd success"), phone.newToasts());
        synchronized (cloud.state()) {
            assertEquals("654321", account().user.getPass());
        }

        // Only the password is typed, so the login succeeds with the user name the login screen
        // already shows.
        phone.type("et_password", "654321");
        phone.tap("login");
        waitFor(() -> phone.top() instanceof MainActivity_v2, 10);
    }

    @Test
    public void accountHelpAboutVersionAndLogOut() {
        login();
        phone.tap("layout_setting");
        assertEquals("1.0.35", text("tv_getVersion"));

        phone.tap("modifyMsg");
        // The e-mail comes from the cloud after the screen opens, so the test waits for it before
        // typing over it.
        waitFor(() -> text("et_email").equals("user@example.com"), 5);
        assertEquals("13800000000", text("tv_username"));
        phone.type("et_email", "home@example.com");
        phone.tap("tv_save");
        waitFor(() -> !(phone.top() instanceof Modify_MsgActivity), 5);
        synchronized (cloud.state()) {
            assertEquals("home@example.com", account().user.getEmail());
        }

        phone.tap("nor_problem");
        assertTrue(phone.top() instanceof HelpActivity);
        assertEquals("file:///android_asset/help_en.html", shadowOf((WebView) phone.find("helpWeb")).getLastLoadedUrl());
        phone.back();
        // The help page is chosen by default locale: help_en.html under Locale.US, help.html under
        // Locale.CHINA.
        Locale.setDefault(Locale.CHINA);
        try {
            phone.tap("nor_problem");
            assertEquals("file:///android_asset/help.html", shadowOf((WebView) phone.find("helpWeb")).getLastLoadedUrl());
        } finally {
            // Restored in finally so a failed assertion does not leave the Chinese locale in place
            // for later tests.
            Locale.setDefault(Locale.US);
        }
        phone.back();
        phone.tap("about");
        assertTrue(phone.top() instanceof Agent_AboutActivity);
        phone.back();

        phone.tap("log_out");
        // Log out asks for confirmation first; btn_enter accepts it.
        phone.tap("btn_enter");
        assertTrue(phone.top() instanceof JiaChang_LoginActivity);
        assertFalse(new SharePreferenceUtil(phone.top()).getIsLogin());
        // Going back from the login screen leaves no activity open.
        phone.back();
        assertEquals(null, phone.top());
    }
}
