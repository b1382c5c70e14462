/*
 * Checks how the common tab builds its rows from the account's common list in the cloud. Entries
 * are renumbered from 0 in their order, and an entry whose device id has no device gets no row.
 */
package com.prirolia.main;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** How the common tab orders its rows and pairs them with the common-list entries. */
public class CommonOrderTest extends MainScreenTestBase {

    /**
     * Takes device id and order in pairs and replaces the account's whole common list with them;
     * the list is cleared under the state's monitor.
     */
    private void common(Object... devidAndOrder) {
        synchronized (cloud.state()) {
            account().normal.clear();
        }
        for (int i = 0; i < devidAndOrder.length; i += 2) addCommon((String) devidAndOrder[i], (Integer) devidAndOrder[i + 1]);
    }

    @Test
    public void rowsFollowTheCloudListRenumbered() {
        common("04000000000004", 0, "01000000000001", 4, "05000000000005", 9);
        login();
        // Orders 0, 4 and 9 are rewritten as 0, 1 and 2 after login.
        waitFor(() -> cloudOrder().equals("04=0 01=1 05=2"), 5);
        phone.tap("layout_common");
        assertEquals("Dimmable light;Hall switch;Air conditioner;", names());
    }

    @Test
    public void entryWithoutDeviceGetsNoRow() {
        common("04000000000004", 0, "0E00000000000E", 1, "01000000000001", 2);
        login();
        phone.tap("layout_common");
        assertEquals("Dimmable light;Hall switch;", names());
        phone.item("recyclerView", 1, true);
        phone.item("listView", 1, false);
        phone.tap("btn_enter");
        // Removing the second row drops the Hall switch entry, not the row-less 0E entry stored
        // between them.
        waitFor(() -> !cloudOrder().contains("01="), 5);
        assertEquals(Arrays.asList("Dimmable light On"), rows());
    }
}
