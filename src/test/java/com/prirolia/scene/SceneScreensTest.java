/*
 * Drives the scenes tab through the simulated phone and cloud that AppTestBase provides. Each test
 * seeds the cloud account, opens the tab after login and acts on views, then checks both what the
 * list shows and what the cloud stored. Cloud state is read and written only while holding the
 * monitor of cloud.state(). Waits go through waitFor with a limit of 5, because the app answers
 * asynchronously. Scene order is compared as name@order strings, and scene devices as the Gson
 * JSON of their control info, so assertions match on substrings.
 */
package com.prirolia.scene;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jiachang.smart.R;
import com.prirolia.AppTestBase;
import com.prirolia.activities.other.Add_SenceActivity;
import com.prirolia.activities.other.SaveSenceActivity;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.SceneDeviceInfo;
import com.prirolia.protocol.object.SceneMode;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.protocol.object.device.SceneDevice;
import com.prirolia.protocol.object.device.TranDevice;
import com.prirolia.protocol.serializer.ByteUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The scenes tab from the app's start: list, refresh, create, edit, delete, sort by drag, run, and a
 * scene's devices (see, add each kind, edit, remove).
 */
public class SceneScreensTest extends AppTestBase {

    /**
     * Builds a scene as the cloud account stores it; order is the position the scenes list sorts
     * by.
     */
    private static SceneMode scene(String id, String name, int imageno, int order) {
        SceneMode sc = new SceneMode();
        sc.setId(id);
        sc.setName(name);
        sc.setImageno(imageno);
        sc.setOrder(order);
        return sc;
    }

    /** The scene names the cloud holds, in their order. */
    private List<String> cloudScenes() {
        // Every read or write of the cloud account in these tests holds this monitor, so the copy
        // is taken while no other code holding it is changing the scenes.
        synchronized (cloud.state()) {
            List<SceneMode> scenes = new ArrayList<SceneMode>(account().scenes);
            // Sorting by order makes the result independent of list position. Each entry reads
            // like Home@0, so one comparison checks the names and their renumbered orders
            // together.
            scenes.sort((x, y) -> x.getOrder() - y.getOrder());
            List<String> names = new ArrayList<String>();
            for (SceneMode sc : scenes) names.add(sc.getName() + "@" + sc.getOrder());
            return names;
        }
    }

    /** The scene names the list shows, top to bottom. */
    private List<String> shownScenes() {
        ListView list = (ListView) phone.find("scene_listView1");
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_sence_name);
            // Hidden or empty names are skipped so that the trailing add row, which carries no
            // scene name, is not counted. With only Home seeded this returns [Home] even though
            // the list has two children.
            if (name.getVisibility() == View.VISIBLE && name.getText().length() > 0) names.add(name.getText().toString());
        }
        return names;
    }

    private View sceneRow(int n) {
        // The index is a child of the ListView, which equals the adapter position only while the
        // list is scrolled to the top.
        return ((ListView) phone.find("scene_listView1")).getChildAt(n);
    }

    private void openScenesTab() {
        login();
        // the devices a scene can take are the ones the device list (CMD05) brought
        waitFor(() -> !GlobalData.getInfos().isEmpty(), 5);
        phone.tap("layout_scene");
    }

    @Test
    public void listAndRefresh() {
        synchronized (cloud.state()) {
            // Emptied before login, so the tab opens with no scenes at all.
            account().scenes.clear();
        }
        openScenesTab();
        // With no scenes, the empty-state layout and the refresh button are shown.
        assertEquals(View.VISIBLE, phone.find("layout_no_scene").getVisibility());
        assertEquals(View.VISIBLE, phone.find("layout_refresh").getVisibility());
        synchronized (cloud.state()) {
            // Added after the tab is shown, so only the refresh tap can bring it into the list.
            account().scenes.add(scene("s7", "Reading", 10, 0));
        }
        phone.tap("layout_refresh");
        waitFor(() -> shownScenes().equals(List.of("Reading")), 5);
        assertEquals(View.GONE, phone.find("layout_no_scene").getVisibility());
    }

    @Test
    public void createSceneRefusesMissingIconOrName() {
        openScenesTab();
        // The seeded account holds one scene, Home at order 0.
        assertEquals(List.of("Home"), shownScenes());
        // Row 1 is the add row that follows the last scene.
        sceneRow(1).findViewById(R.id.img_add).performClick();
        phone.settle();
        assertTrue(phone.top() instanceof Add_SenceActivity);
        // When neither icon nor name is given, the missing icon is reported first.
        phone.tap("btn_save");
        assertEquals(List.of("No selector sence"), phone.newToasts());
        phone.tap("iv_scene_movie");
        // A name made only of spaces counts as missing.
        phone.type("et_sence_name", "  ");
        phone.tap("btn_save");
        assertEquals(List.of("No input sence name"), phone.newToasts());
        phone.type("et_sence_name", "Film night");
        phone.tap("btn_save");
        waitFor(() -> phone.top() instanceof SaveSenceActivity, 5);
        assertEquals(List.of("Add sence success"), phone.newToasts());
        assertEquals("Film night", text("tv_sence_model"));
        // The new scene takes the next order after Home.
        assertEquals(List.of("Home@0", "Film night@1"), cloudScenes());
        // Back returns to the list, which shows the new scene without a refresh.
        phone.back();
        assertEquals(List.of("Home", "Film night"), shownScenes());
    }

    @Test
    public void editThenDeleteScene() {
        synchronized (cloud.state()) {
            // Orders 1 and 2 follow the seeded Home at 0.
            account().scenes.add(scene("s7", "Reading", 10, 1));
            account().scenes.add(scene("s8", "Party", 9, 2));
        }
        openScenesTab();
        // The long press opens a menu whose item 0 edits the scene.
        sceneRow(0).findViewById(R.id.layout_back).performLongClick();
        phone.item("listView", 0, false);
        assertTrue(phone.top() instanceof Add_SenceActivity);
        assertEquals("Home", text("et_sence_name"));
        phone.tap("iv_scene_sleep");
        phone.type("et_sence_name", "Night");
        phone.tap("btn_save");
        waitFor(() -> !(phone.top() instanceof Add_SenceActivity), 5);
        assertEquals(List.of("Modify sence success"), phone.newToasts());
        assertEquals(List.of("Night", "Reading", "Party"), shownScenes());
        synchronized (cloud.state()) {
            // The sleep icon is stored as image number 5, and the renamed scene stays first in the
            // account's list.
            assertEquals(5, account().scenes.get(0).getImageno());
        }
        // deleting the middle scene closes the gap in the orders
        sceneRow(1).findViewById(R.id.layout_back).performLongClick();
        // Item 1 of the same menu deletes the scene, here Reading.
        phone.item("listView", 1, false);
        List<String> toasts = new ArrayList<String>();
        // addAll(...) && false is always false, so only the list check ends the wait. The addAll
        // call drains toasts on every poll, because newToasts returns only toasts not yet
        // returned, and the success toast may appear before the list changes.
        waitFor(() -> toasts.addAll(phone.newToasts()) && false || shownScenes().equals(List.of("Night", "Party")), 5);
        // Picks up any toast that arrived after the last poll.
        toasts.addAll(phone.newToasts());
        assertEquals(List.of("Del success"), toasts);
        // Party moves from order 2 to order 1.
        waitFor(() -> cloudScenes().equals(List.of("Night@0", "Party@1")), 5);
    }

    /**
     * Presses row from, drags it to the middle of row to (a row further when moving down: the lifted
     * row's gap is taller) and lets go.
     */
    private void drag(int from, int to) {
        // A short pause before the row bounds are read.
        phone.waitSeconds(0.1);
        ListView list = (ListView) phone.find("scene_listView1");
        // Child views are indexed from the first visible row, so adapter positions are shifted by
        // that amount.
        int first = list.getFirstVisiblePosition();
        View a = list.getChildAt(from - first), b = list.getChildAt(to - first);
        // dy is the distance between the centres of the two rows.
        float dy = (b.getTop() + b.getBottom()) / 2f - (a.getTop() + a.getBottom()) / 2f;
        // Example: with rows 100 px tall, dragging 0 to 2 gives dy 200 and a swipe of 300.
        // Dragging 3 to 0 gives -300 with nothing added.
        phone.swipe("layout_back", from - first, 0, to > from ? dy + a.getHeight() : dy);
    }

    @Test
    public void sortByDragThenSave() {
        synchronized (cloud.state()) {
            account().scenes.add(scene("s7", "Reading", 10, 1));
            account().scenes.add(scene("s8", "Party", 9, 2));
            account().scenes.add(scene("s9", "Sleep", 5, 3));
        }
        openScenesTab();
        drag(0, 2);
        // Outside sort mode a drag leaves the order unchanged.
        assertEquals("locked until sort is tapped", List.of("Home", "Reading", "Party", "Sleep"), shownScenes());
        // Tapping the title toggles sort mode and changes its label to Save.
        phone.tap("title_sence");
        assertEquals("Save", text("title_sence"));
        drag(0, 2);
        // Home is lifted from the top and dropped at position 2.
        assertEquals(List.of("Reading", "Party", "Home", "Sleep"), shownScenes());
        drag(3, 0);
        // Sleep goes from last to first.
        assertEquals(List.of("Sleep", "Reading", "Party", "Home"), shownScenes());
        // Tapping Save sends the new order, and the cloud renumbers the scenes from 0.
        phone.tap("title_sence");
        waitFor(() -> cloudScenes().equals(List.of("Sleep@0", "Reading@1", "Party@2", "Home@3")), 5);
        assertEquals("Sort", text("title_sence"));
    }

    private String cloudDevice(String id) {
        synchronized (cloud.state()) {
            // Serialized with the app's own Gson, so assertions can match on field text such as
            // "light":80.
            return ByteUtils.getGson().toJson(account().device(id));
        }
    }

    @Test
    public void runSceneSetsItsOnlineDevices() {
        synchronized (cloud.state()) {
            // the timer plug's scene state is reduced to its power bit ("80" off)
            TranDevice plug = (TranDevice) ByteUtils.getGson().fromJson(cloudDevice("23000000000023"), Device.class);
            plug.setDevdata("000100010000641950000000FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00");
            // Added to scene s1 alongside its seeded devices.
            account().sceneDevices.get("s1").add(new SceneDeviceInfo(new SceneDevice("s1", true), plug));
        }
        openScenesTab();
        // The switch icon runs the scene.
        sceneRow(0).findViewById(R.id.iv_switch).performClick();
        // The scene's devices in the cloud must take the states the scene holds for them.
        waitFor(() -> cloudDevice("04000000000004").contains("\"light\":80"), 5);
        waitFor(() -> cloudDevice("23000000000023").contains("\"devdata\":\"000100010000"), 5);
        assertTrue(cloudDevice("02000000000002").matches(".*\\{\"way\":2,\"on\":true}.*"));
        // A successful run shows no toast.
        assertEquals(List.of(), phone.newToasts());
    }

    private List<String> cloudSceneDevices(String sceneId) {
        synchronized (cloud.state()) {
            List<String> devices = new ArrayList<String>();
            // Entries keep the scene's order, so index 1 is the scene's second device.
            for (SceneDeviceInfo info : account().sceneDevices.get(sceneId))
                devices.add(ByteUtils.getGson().toJson(info.getCtrlinfo()));
            return devices;
        }
    }

    @Test
    public void sceneDevicesShownEditedAndRemoved() {
        openScenesTab();
        // A tap on the scene row opens its device list.
        sceneRow(0).findViewById(R.id.layout_back).performClick();
        phone.settle();
        ListView devices = (ListView) phone.find("choose_device_lv");
        // Three rows: two devices plus the add row at the end.
        waitFor(() -> devices.getCount() == 3, 5);
        assertEquals("Dimmable light", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals("Three-way switch", ((TextView) devices.getChildAt(1).findViewById(R.id.tv_device_name)).getText().toString());
        // the three-way switch's second way is turned off in this scene
        devices.getChildAt(1).findViewById(R.id.layout_back).performClick();
        phone.settle();
        assertEquals("Save", text("btn_confirm"));
        // Switcher index 1 is the second way.
        phone.tap("switcher", 1);
        phone.tap("btn_confirm");
        waitFor(() -> phone.newToasts().contains("Save success"), 5);
        // The three-way switch is the scene's second device, at index 1.
        assertTrue(cloudSceneDevices("s1").get(1).contains("{\"way\":1,\"on\":false}"));
        // the light is taken out of the scene
        devices.getChildAt(0).findViewById(R.id.layout_back).performLongClick();
        // Confirms the removal dialog.
        phone.tap("btn_enter");
        // Two rows: the remaining switch and the add row.
        waitFor(() -> devices.getCount() == 2, 5);
        assertEquals("Three-way switch", ((TextView) devices.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(1, cloudSceneDevices("s1").size());
    }

    /** From the scene's device list: the add row, then the named device's row in its room's page. */
    private void pickDeviceToAdd(String name) {
        ListView devices = (ListView) phone.find("choose_device_lv");
        // getView with a null convertView builds a fresh row for the last position, so the add row
        // is found even when it is off screen. Clicking that row runs its listener.
        devices.getAdapter().getView(devices.getCount() - 1, null, devices).findViewById(R.id.layout_add).performClick();
        phone.settle();
        ViewPager rooms = (ViewPager) phone.find("viewPager");
        // Each ViewPager page is one room with its own device list.
        for (int page = 0; page < rooms.getChildCount(); page++) {
            ListView list = (ListView) rooms.getChildAt(page).findViewById(R.id.listView);
            for (int r = 0; r < list.getCount(); r++) {
                // Rows are built from the adapter, so devices below the visible area are reached
                // as well.
                View row = list.getAdapter().getView(r, null, list);
                if (((TextView) row.findViewById(R.id.tv_device_name)).getText().toString().equals(name)) {
                    row.findViewById(R.id.layout_back).performClick();
                    phone.settle();
                    return;
                }
            }
        }
        // Fails the test when no room offers the named device.
        throw new AssertionError(name + " not offered");
    }

    private void confirmAdded(String id, String... expected) {
        phone.tap("btn_confirm");
        waitFor(() -> phone.top() instanceof SaveSenceActivity, 5);
        assertEquals(List.of("Add sence dev success"), phone.newToasts());
        String added = null;
        // If several entries share this id, the last one wins.
        for (String d : cloudSceneDevices("s8")) if (d.contains("\"id\":\"" + id + "\"")) added = d;
        // The message includes the stored JSON so that a mismatch is readable.
        for (String e : expected) assertTrue(added + " has " + e, added != null && added.contains(e));
    }

    @Test
    public void addEachKindOfDeviceToAScene() {
        synchronized (cloud.state()) {
            // Party comes second, after the seeded Home at order 0.
            account().scenes.add(scene("s8", "Party", 9, 1));
            // Starting from an empty device list lets each added device be found by its id alone.
            account().sceneDevices.put("s8", new ArrayList<SceneDeviceInfo>());
        }
        openScenesTab();
        // Row 1 is Party.
        sceneRow(1).findViewById(R.id.layout_back).performClick();
        phone.settle();

        pickDeviceToAdd("Hall switch");
        phone.tap("btn_confirm");
        // Confirming before choosing on or off gives this toast and adds nothing.
        assertEquals("nothing chosen", List.of("No selector socket"), phone.newToasts());
        phone.tap("btn_open");
        confirmAdded("01000000000001", "{\"way\":0,\"on\":true}");

        pickDeviceToAdd("Three-way switch");
        // Switcher index 2 turns on the third way alongside the way that is already on.
        phone.tap("switcher", 2);
        confirmAdded("02000000000002", "{\"way\":0,\"on\":true}", "{\"way\":2,\"on\":true}");

        pickDeviceToAdd("Air conditioner");
        // The AC page starts from 24℃ before the three taps that follow.
        assertEquals("24℃", text("tv_tp"));
        phone.tap("iv_tp_up");
        phone.tap("iv_mode_up");
        phone.tap("iv_wspeed_up");
        confirmAdded("05000000000005", "{\"way\":0,\"on\":true}", "\"temp\":9,", "\"mode\":2,", "\"speed\":1,");

        pickDeviceToAdd("Metered air conditioner");
        phone.tap("btn_close");
        confirmAdded("0A00000000000A", "{\"way\":0,\"on\":false}");

        pickDeviceToAdd("TV lock");
        phone.tap("btn_open");
        phone.tap("btn_lock_close");
        confirmAdded("07000000000007", "{\"way\":0,\"on\":true},{\"way\":1,\"on\":false}");

        pickDeviceToAdd("Curtain");
        phone.tap("btn_close");
        confirmAdded("10000000000010", "{\"way\":0,\"on\":false},{\"way\":1,\"on\":true}");

        pickDeviceToAdd("Central air conditioner");
        phone.tap("btn_open");
        phone.tap("iv_mode_up");
        phone.tap("iv_tp_up");
        confirmAdded("14000000000014", "\"devdata\":\"000100011AA1A2A11b\"");  // one up from the seeded 26 °C

        pickDeviceToAdd("Colour and white light");
        phone.tap("btn_open");
        // One tap on iv_add gives mode 1 here; the colour light below gets two taps and mode 2.
        phone.tap("iv_add");
        confirmAdded("06000000000006", "{\"way\":0,\"on\":false},{\"way\":1,\"on\":true}", "\"mode\":1,");

        pickDeviceToAdd("White light");
        phone.tap("btn_open");
        ((SeekBar) phone.find("seek_light")).setProgress(10);
        // Brightness 10 comes straight from the seek bar progress set just above.
        confirmAdded("0D00000000000D", "{\"way\":0,\"on\":true}", "\"brightness\":10");

        pickDeviceToAdd("Colour light");
        phone.tap("btn_open");
        phone.tap("iv_add");
        phone.tap("iv_add");
        confirmAdded("0F00000000000F", "{\"way\":0,\"on\":true}", "\"mode\":2,");

        pickDeviceToAdd("Water heater");
        phone.tap("btn_open");
        confirmAdded("17000000000017", "\"devdata\":\"000100016700800000");

        pickDeviceToAdd("Clothes airer");
        phone.tap("swbtn_winddry");
        confirmAdded("1C00000000001C", "\"devdata\":\"000100010002");

        pickDeviceToAdd("Curtain motor");
        phone.tap("iv_tp_down");
        phone.tap("iv_tp_down");
        // Two taps down show 30%.
        assertEquals("30%", text("tv_tp"));
        confirmAdded("1E00000000001E", "\"devdata\":\"00010001010107\"");

        pickDeviceToAdd("Timer plug");
        phone.tap("btn_close");
        confirmAdded("23000000000023", "\"devdata\":\"000100010000");

        pickDeviceToAdd("Bath heater");
        phone.tap("btn_warmone_open");
        phone.tap("btn_light_open");
        confirmAdded("27000000000027", "\"devdata\":\"000188881A\"");
    }
}
