/*
 * Drives the common tab from the main screen and checks both its rows and the account's common
 * list and devices in the cloud. A long press on a row opens a menu whose first item renames and
 * whose second removes. Tapping the title toggles sort mode: rows are then dragged by their
 * handles, taps on them open nothing, and the new order is sent only when sort mode ends.
 */
package com.prirolia.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jiachang.smart.R;
import com.prirolia.activities.light.Light_CActivity;
import com.prirolia.activities.other.MainActivity_v2;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Common tab: list, toggle, open, rename, remove, sort, refresh. */
public class CommonScreenTest extends MainScreenTestBase {

    /** A finger holds row from's drag handle and moves it down by rows rows, then lets go. */
    private void drag(int from, int rows) {
        View row = ((RecyclerView) phone.find("recyclerView")).findViewHolderForAdapterPosition(from).itemView;
        // The swipe starts on the handle of row from and moves rows plus 0.3 row heights, so a
        // one-row move goes 1.3 rows to pass the next row. The half-second wait lets the move
        // finish.
        phone.swipe("img_drag", from, 0, row.getHeight() * (rows + 0.3f));
        phone.waitSeconds(0.5);
    }

    @Test
    public void listToggleOpenRenameAndRemove() {
        login();
        phone.tap("layout_common");
        assertEquals(Arrays.asList("Dimmable light On"), rows());
        phone.tap("wiperSwitch");
        waitFor(() -> rows().get(0).equals("Dimmable light Off"), 5);
        waitFor(() -> {
            synchronized (cloud.state()) {
                return !account().device("04000000000004").getPower().get(0).isOn();
            }
        }, 5);
        phone.item("recyclerView", 0, false);
        assertTrue(phone.top() instanceof Light_CActivity);
        phone.back();

        phone.item("recyclerView", 0, true);
        phone.item("listView", 0, false);
        phone.type("tv_change_name", "Desk lamp");
        phone.tap("btn_enter");
        waitFor(() -> rows().get(0).equals("Desk lamp Off"), 5);
        waitFor(() -> {
            synchronized (cloud.state()) {
                return "Desk lamp".equals(account().device("04000000000004").getName());
            }
        }, 5);

        phone.item("recyclerView", 0, true);
        phone.item("listView", 1, false);
        phone.tap("btn_enter");
        // Removing the only row leaves the cloud's common order string empty.
        waitFor(() -> cloudOrder().isEmpty(), 5);
        assertEquals(0, rows().size());
    }

    @Test
    public void sortByDragThenSave() {
        addCommon("01000000000001", 1);
        addCommon("05000000000005", 2);
        login();
        phone.tap("layout_common");
        assertEquals("Dimmable light On", rows().get(0));
        phone.tap("title_common");
        drag(0, 1);
        assertEquals("Hall switch Off", rows().get(0));
        assertEquals("Dimmable light On", rows().get(1));
        // While still sorting, the cloud order is unchanged; only the second title tap saves it.
        assertEquals("04=0 01=1 05=2", cloudOrder());
        phone.tap("title_common");
        waitFor(() -> cloudOrder().equals("01=0 04=1 05=2"), 5);
    }

    @Test
    public void rowsOpenNothingWhileSorting() {
        login();
        phone.tap("layout_common");
        phone.tap("title_common");
        phone.item("recyclerView", 0, false);
        assertTrue(phone.top() instanceof MainActivity_v2);
    }

    @Test
    public void refreshFromCloud() {
        synchronized (cloud.state()) {
            account().normal.clear();
        }
        login();
        phone.tap("layout_common");
        // With the common list emptied in the cloud, the tab shows its empty layout, and an entry
        // added after login appears only after a refresh.
        assertEquals(View.VISIBLE, phone.find("layout_no_common").getVisibility());
        addCommon("05000000000005", 0);
        phone.tap("layout_refresh");
        waitFor(() -> phone.find("recyclerView").getVisibility() == View.VISIBLE, 5);
        assertEquals(1, rows().size());
        assertTrue(rows().get(0).startsWith("Air conditioner On"));
    }
}
