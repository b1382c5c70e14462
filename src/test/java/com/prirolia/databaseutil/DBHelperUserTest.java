/*
 * Exercises the saved-login table through the DBHelper instance. saveUser writes a row keyed by
 * the account id, or replaces the existing one. getUser lists every row, and delUser removes a row
 * and returns how many rows went. Each test uses its own phone numbers, so rows the other test
 * leaves behind cannot change its lookups or counts.
 */
package com.prirolia.databaseutil;

import com.prirolia.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The remembered accounts of the login screens (UserTable). */
@RunWith(RobolectricTestRunner.class)
public class DBHelperUserTest {

    private final DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());

    @Test
    public void savedAccountsComeBackWithTheirRememberFlagAndOneRowPerAccount() {
        db.saveUser(user("13500000001", "pw1", true));
        db.saveUser(user("13500000002", "", false));
        assertTrue(find("13500000001").isRemember());
        assertEquals("pw1", find("13500000001").getPassword());
        assertFalse(find("13500000002").isRemember());

        db.saveUser(user("13500000001", "", false));                // the same account saved again replaces its row
        assertFalse(find("13500000001").isRemember());
        assertEquals("", find("13500000001").getPassword());
        // Filtering all rows by id proves that the second save replaced the row instead of adding
        // another.
        assertEquals(1, db.getUser().stream().filter(u -> u.getUserId().equals("13500000001")).count());
    }

    @Test
    public void deletingAnAccountRemovesOnlyItsRow() {
        db.saveUser(user("13500000003", "pw3", true));
        db.saveUser(user("13500000004", "pw4", true));
        // delUser returns the number of deleted rows: 1 the first time, 0 once the row is gone.
        assertEquals(1, db.delUser("13500000003"));
        assertEquals(0, db.delUser("13500000003"));
        assertNull(find("13500000003"));
        assertEquals("pw4", find("13500000004").getPassword());
    }

    /**
     * A linear scan over getUser; null means no row has that id.
     */
    private User find(String id) {
        for (User u : db.getUser()) if (u.getUserId().equals(id)) return u;
        return null;
    }

    /**
     * The phone number serves as both the account id and the user name.
     */
    private static User user(String phone, String password, boolean remember) {
        User u = new User();
        u.setUserId(phone);
        u.setUsername(phone);
        u.setPassword(password);
        u.setRemember(remember);
        return u;
    }
}
