/*
 * Drives the JiaChang start and login screens through the phone helper. It covers the splash
 * handing over to login, the progress dialog before the main screen, refusals for empty fields and
 * a wrong password, the remembered-account list, automatic login on a later start, and the about
 * screen from settings. startAgain imitates a new launch that keeps preferences and the database,
 * which lets the tests check what a login stored.
 */
package com.prirolia.activities.login;

import android.app.ProgressDialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.jiachang.smart.R;
import com.prirolia.activities.other.FirstActivity;
import com.prirolia.activities.other.MainActivity_v2;
import com.prirolia.bean.User;
import com.prirolia.databaseutil.DBHelper;
import com.prirolia.network.PublicCmdHelper;
import com.prirolia.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the login screen: splash, log in, refusals, remembered accounts, auto-login, about. */
public class LoginTest extends LoginTestBase {

    @Test
    public void splashThenLoginScreenThenProgressThenMainScreen() {
        // start returns the first screen, which must be the splash before it hands over.
        assertTrue(phone.start() instanceof FirstActivity);
        waitFor(() -> phone.top() instanceof JiaChang_LoginActivity, 5);
        logIn("13800000000", "123456", false);
        // Polled because the dialog appears only once the login is under way.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 3);
        assertEquals(text(R.string.logining), shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage());
        waitFor(() -> phone.top() instanceof MainActivity_v2, 10);
        // The stored logged-in flag is what a later start reads.
        assertTrue(prefs().getIsLogin());
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedByTheScreen() {
        toLoginScreen();
        phone.tap("login");
        assertEquals(text(R.string.usernamenotnull), phone.newToasts().get(0));
        phone.type("et_userName", "13800000000");
        phone.tap("login");
        assertEquals(text(R.string.passnotnull), phone.newToasts().get(0));
        // After a second no socket is connected, so the screen refused before contacting the
        // cloud.
        phone.waitSeconds(1);
        assertFalse(PublicCmdHelper.getInstance().isConnected());
        assertTrue(phone.top() instanceof JiaChang_LoginActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersErrorText() {
        toLoginScreen();
        logIn("13800000000", "wrong", false);
        // The refusal is the er109 text as a toast, with no dialog left open and the login flag
        // still off.
        waitForToast(text(R.string.er109));
        assertTrue(phone.top() instanceof JiaChang_LoginActivity);
        assertTrue(phone.dialogs().isEmpty());
        assertFalse(prefs().getIsLogin());
    }

    @Test
    public void rememberedAccountsCanBePickedAndDeleted() {
        toLoginScreen();
        logIn("13700000000", "abc", true);                  // a refused login is remembered too
        waitForToast(text(R.string.er109));
        logIn("13800000000", "123456", false);
        waitFor(() -> phone.top() instanceof MainActivity_v2, 10);
        // The successful login had remember off, so the new launch stops at the login screen
        // instead of logging in.
        startAgain();
        waitFor(() -> phone.top() instanceof JiaChang_LoginActivity, 5);

        phone.tap("img_check");
        ListView list = (ListView) phone.find("listView");
        // Picking the refused account fills in its stored name and password and ticks remember, as
        // it was saved with remember on.
        phone.item("listView", row(list, "13700000000"), false);
        assertEquals("13700000000", ((EditText) phone.find("et_userName")).getText().toString());
        assertEquals("abc", ((EditText) phone.find("et_password")).getText().toString());
        assertTrue(((CheckBox) phone.find("checkbox")).isChecked());

        phone.tap("img_check");
        int current = row(list, "13800000000");
        // The delete button is found on a row view the adapter builds for that position, then
        // clicked directly.
        list.getAdapter().getView(current, null, list).findViewById(R.id.txt_delete).performClick();
        phone.settle();
        // Deleting the last logged-in account removes it from the list and the database and clears
        // the phone number saved in preferences.
        assertEquals(-1, row(list, "13800000000"));
        for (User u : DBHelper.getInstance(phone.top()).getUser()) assertFalse(u.getUserId().equals("13800000000"));
        assertEquals("", prefs().getPhone());
    }

    @Test
    public void storedAccountLogsInOnTheNextStartAndFromTheDatabaseWhenTheCloudIsSilent() {
        toLoginScreen();
        logIn("13800000000", "123456", true);
        waitFor(() -> phone.top() instanceof MainActivity_v2, 10);

        // Saved with remember on, the account logs in straight from the splash, without the login
        // screen.
        startAgain();
        waitFor(() -> !(phone.top() instanceof FirstActivity), 5);
        assertTrue(phone.top() instanceof MainActivity_v2);

        // With the cloud stopped, the splash is still up after four seconds; the main screen then
        // opens from the database with a device name it stored.
        cloud.stop();
        startAgain();
        phone.waitSeconds(4);
        assertTrue(phone.top() instanceof FirstActivity);
        waitFor(() -> phone.top() instanceof MainActivity_v2, 3);
        assertTrue(phone.screen().contains("Hall switch"));
    }

    @Test
    public void aboutScreenOpensFromSettingsAndGoesBack() {
        login();
        phone.tap("layout_setting");
        phone.tap("about");
        assertTrue(phone.top() instanceof Agent_AboutActivity);
        assertTrue(phone.screen().contains(text(R.string.app_name)));
        phone.tap("img_return");
        assertTrue(phone.top() instanceof MainActivity_v2);
    }

    // ------------------------------------------------------------------ helpers

    private void logIn(String name, String password, boolean remember) {
        phone.type("et_userName", name);
        phone.type("et_password", password);
        // Taps the checkbox only when its state differs, since a tap toggles it.
        if (((CheckBox) phone.find("checkbox")).isChecked() != remember) phone.tap("checkbox");
        phone.tap("login");
    }

    /** The next start of the app: every screen closed, then the launcher again; preferences and database stay. */
    private void startAgain() {
        // Drops the socket the same way the base's teardown does, so the next launch connects
        // anew.
        PublicCmdHelper.getInstance().setCloseSocketTag(0);
        PublicCmdHelper.getInstance().closeSocket();
        while (phone.top() != null) {
            phone.top().finish();
            phone.settle();
        }
        phone.start();
    }

    /**
     * Gives the index of the row with a matching user name, or -1 when none matches, which the
     * delete check relies on.
     */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (((User) list.getAdapter().getItem(i)).getUsername().equals(name)) return i;
        return -1;
    }

    /**
     * A new wrapper over the app's preferences on each call, read from the running application.
     */
    private SharePreferenceUtil prefs() {
        return new SharePreferenceUtil(org.robolectric.RuntimeEnvironment.getApplication());
    }
}
