/*
 * Drives the security-sensor screens: each test logs in, opens a sensor by its name in the room
 * list, has the cloud report for that sensor's id and polls up to 5 seconds for the screen's
 * matching string. The second test also pages the alarm history by day and checks that the alert
 * switch lands on the account.
 */
package com.prirolia.sec;

import com.jiachang.smart.R;

import org.junit.Test;

import cloud.DeviceEvents;

import static org.junit.Assert.assertEquals;

/** Security sensors: live state, alarm history per day, push-alert switch. */
public class SafeScreensTest extends SecTestBase {

    @Test
    public void sensorsShowWhatTheyReport() {
        login();
        openDevice("Smoke detector");
        // Read before any report, so the wait below proves that the change came from the report.
        assertEquals(string(R.string.normal_gas_environment), text("safe_statusTV"));
        DeviceEvents.report(cloud, "16000000000016", "0003000000008080");
        waitFor(() -> text("safe_statusTV").equals(string(R.string.harmful_gas_excess)), 5);
        // Back to the main screen, where the next openDevice looks for the room pager.
        phone.back();

        openDevice("Door sensor");
        DeviceEvents.report(cloud, "15000000000015", "0001000000008080");
        waitFor(() -> text("safe_statusTV").equals(string(R.string.on2)), 5);
        phone.back();

        openDevice("Motion sensor");
        assertEquals(string(R.string.not_detection_people), text("safe_statusTV"));
        DeviceEvents.report(cloud, "1A00000000001A", "0001000000004040");
        waitFor(() -> text("safe_statusTV").equals(string(R.string.violent_disassembly)), 5);
    }

    @Test
    public void alarmHistoryByDayAndPushAlerts() {
        login();
        openDevice("Smoke detector");
        phone.tap("txt_tag_right");
        phone.waitSeconds(1);
        assertEquals(0, count("historyList"));
        // the cloud pushes the new record (CMD65) and the screen asks for the day again
        DeviceEvents.report(cloud, "16000000000016", "0003000000008080");
        waitFor(() -> count("historyList") == 1, 5);
        assertEquals(string(R.string.harmful_gas_excess), text(row("historyList", 0), "history_statusTV"));
        phone.tap("leftArrow");
        // The previous day holds no record; rightArrow returns to today's one.
        waitFor(() -> count("historyList") == 0, 5);
        phone.tap("rightArrow");
        waitFor(() -> count("historyList") == 1, 5);
        assertEquals(string(R.string.today), text("dateTV"));

        phone.tap("txt_tag_left");
        phone.tap("safe_alertB");
        phone.waitSeconds(1);
        phone.tap("bt_splitbutton");
        waitFor(() -> {
            // Read under the cloud state's lock, like the other account reads.
            synchronized (cloud.state()) {
                return "true".equals(account().extra.get("16000000000016").get("WeChatAlarmEnable"));
            }
        }, 5);
    }
}
