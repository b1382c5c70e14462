/*
 * Logs in once and closes every screen. It then reads the activities the app's manifest declares
 * through PackageManager and opens each with Robolectric: created, started and resumed, the main
 * looper drained, then paused, stopped and destroyed. Each screen runs under the brand its
 * class-name prefix selects, with intent extras from extras and a device id from deviceFor.
 * Runtime exceptions are gathered rather than thrown, so one run lists every failing screen, and
 * the brand is set back to JIACHANG before the single final assertion.
 */
package com.prirolia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.prirolia.bean.OmnipotentDean;
import com.prirolia.bean.SwitchBean;
import com.prirolia.bean.TimerPlugDean;
import com.prirolia.bean.UpdateCameraConfigureBean;
import com.prirolia.differentprogect.ProjectConf;
import com.prirolia.differentprogect.ProjectConfEnum;
import com.prirolia.global.GlobalData;
import com.prirolia.protocol.object.device.Device;
import com.prirolia.ykan.model.BrandResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Every screen the manifest declares opens, with the extras its callers pass, after a login. */
public class ManifestScreensTest extends AppTestBase {

    @Test
    public void everyDeclaredScreenOpens() throws Exception {
        // Logging in first gives the screens a session; the loop below then closes every screen so
        // each one opens from an empty stack.
        login();
        // Finishes the top screen and settles on each pass until none is left, as finishing one
        // screen can uncover another.
        while (phone.top() != null) {
            phone.top().finish();
            phone.settle();
        }
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ActivityInfo[] declared = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES).activities;
        List<String> failed = new ArrayList<>();
        // the account screens (which leave the session) last, each under a brand that uses it
        for (boolean account : new boolean[] { false, true }) {
            for (ActivityInfo info : declared) {
                // The first pass takes the screens outside the login package that don't end in
                // .FirstActivity; the second pass takes only those, so leaving the session cannot
                // affect the other screens.
                if (account != (info.name.contains(".login.") || info.name.endsWith(".FirstActivity"))) continue;
                Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
                String name = cls.getSimpleName();
                // The prefix picks the brand: Agent_ runs under DET, YunHai_ under VANHIOT, and
                // every other class under JIACHANG; for example, YunHai_LoginActivity is opened as
                // VANHIOT.
                ProjectConf.getInstance().setProgectConf(name.startsWith("Agent_") ? ProjectConfEnum.DET
                        : name.startsWith("YunHai_") ? ProjectConfEnum.VANHIOT : ProjectConfEnum.JIACHANG);
                try {
                    // setup() creates, starts and resumes the activity with the extras; idling the
                    // main looper then runs posted work, so failures there are caught here too.
                    ActivityController<? extends Activity> screen = Robolectric.buildActivity(cls, extras(cls)).setup();
                    shadowOf(Looper.getMainLooper()).idle();
                    // Tearing each screen down runs its pause, stop and destroy code inside the
                    // same try.
                    screen.pause().stop().destroy();
                } catch (RuntimeException e) {
                    // Only RuntimeExceptions are recorded; an Error is not caught and ends the
                    // test at once.
                    failed.add(name + ": " + e);
                }
            }
        }
        // Puts the brand held by the getInstance singleton back to JIACHANG, so later tests in the
        // same JVM start under it.
        ProjectConf.getInstance().setProgectConf(ProjectConfEnum.JIACHANG);
        // Comparing with an empty list prints every failing name and its exception in the
        // assertion message.
        assertEquals(new ArrayList<String>(), failed);
    }

    /** The extras each screen's callers put in its intent. */
    private static Intent extras(Class<?> cls) {
        // Every screen gets the same common extras (device, serial, room and camera ids); the
        // chain below adds the ones a single screen needs, and a screen ignores keys it doesn't
        // read.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        String name = cls.getSimpleName();
        i.putExtra("device_id", deviceFor(name));
        i.putExtra("sn", "1A2B3C4D");
        i.putExtra("devicesn", "1A2B3C4D");
        i.putExtra("roomId", "g1");
        i.putExtra("roomName", "Living room");
        i.putExtra("uid", "VSTC000001ABCDE");
        i.putExtra("did", "VSTC000001ABCDE");
        i.putExtra("name", "Camera");
        i.putExtra("deviceName", "Camera");
        // Lock_SetActivity takes its device object from GlobalData.infos, which is null if that id
        // is not loaded.
        if (name.equals("Lock_SetActivity")) {
            i.putExtra("device", device("19000000000019"));
            i.putExtra("childType", 2);
        } else if (name.equals("Lock_AlertTimeActivity")) {
            i.putExtra("alarm_pos", 0);
        } else if (name.startsWith("Omnipotent_") || name.equals("Device_MatchActivity")) {
            // The type follows the screen name: a name containing Air gets 07, one containing
            // NetWork gets 0A, and all others get 01. The BrandResult passed with it is empty, so
            // its list is null.
            OmnipotentDean dean = new OmnipotentDean();
            dean.setId("01");
            dean.setType(name.contains("Air") ? "07" : name.contains("NetWork") ? "0A" : "01");
            dean.setCode_sign("0000");
            dean.setCode_version("01");
            dean.setState("000000");
            i.putExtra("omnipotentDean", dean);
            i.putExtra("brandResult", new BrandResult());
        } else if (name.equals("SaveSenceActivity") || name.equals("SenceAddDeviceActivity")) {
            // Both scene extras use the first scene mode. If GlobalData.sceneModes is empty,
            // get(0) throws inside the caller's try, and that screen is recorded as failed.
            i.putExtra("sence_name", GlobalData.sceneModes.get(0));
            i.putExtra("scene", GlobalData.sceneModes.get(0));
            i.putStringArrayListExtra("scene_device_id", new ArrayList<String>());
        } else if (name.equals("Air_SelectBrandActivity")) {
            i.putExtra("brands", new String[] { "Brand" });
        } else if (name.equals("TimerPlug_TimerActivity")) {
            TimerPlugDean dean = new TimerPlugDean();
            dean.setNum("00");
            dean.setNo_Timer(true);
            i.putExtra("TimerPlugDean", dean);
        } else if (name.equals("Modify_NameActivity")) {
            i.putExtra("roomName", "Living room");
        } else if (name.equals("Add_OtherDeviceActivity")) {
            i.putExtra("mac", "FE00123456789A-456");
        } else if (name.equals("Device_ControlActivity") || name.equals("Device_ConfigActivity_v2")) {
            i.putExtra("mac", "1A123456789ABC-123");
        } else if (name.equals("AP_ConfigActivity")) {
            i.putExtra("wifiname", "home");
            i.putExtra("wifipassword", "home1234");
        } else if (name.equals("Camera_ConfigActivity")) {
            i.putExtra("camera_uid", "CAMER12345ABCDE");
        } else if (name.equals("Camera_SettingAcrivity")) {
            i.putExtra("updatecameraconfigurebean", new UpdateCameraConfigureBean());
        } else if (name.startsWith("Camera_Plan")) {
            i.putExtra("type", 1);
            // A list of seven zeros for the plan screens' data extra.
            i.putIntegerArrayListExtra("data", new ArrayList<>(Arrays.asList(0, 0, 0, 0, 0, 0, 0)));
            i.putExtra("isNew", true);
            i.putExtra("position", 0);
            i.putExtra("switchBean", new SwitchBean());
        } else if (name.equals("Camera_PreviewVideoActivcity")) {
            // Names a file in the cache directory that this test never creates.
            i.putExtra("path", RuntimeEnvironment.getApplication().getCacheDir() + "/none");
        }
        return i;
    }

    /** The seeded device a screen is opened for, by the type its callers route to it. */
    private static String deviceFor(String screen) {
        // The first prefix the name starts with wins, so each longer prefix comes before the
        // shorter one it extends: Lock_Alert before Lock_, Light_CW before Light_C, Light_RGB_CW
        // before Light_RGB, Air_Central before Air_. For example, Lock_AlertTimeActivity gets the
        // Lock_Alert id, not the Lock_ one.
        String[][] byPrefix = {
                { "Safe_", "16000000000016" }, { "Lock_Alert", "15000000000015" }, { "Lock_", "19000000000019" },
                { "Omnipotent_", "20000000000020" }, { "Light_CW", "0D00000000000D" }, { "Light_RGB_CW", "06000000000006" },
                { "Light_RGB", "0F00000000000F" }, { "Light_C", "04000000000004" }, { "RoadSingle", "01000000000001" },
                { "RoadMany", "02000000000002" }, { "Curtain", "1E00000000001E" }, { "TVLock", "07000000000007" },
                { "Air_Central", "14000000000014" }, { "Air_", "05000000000005" }, { "Airer", "1C00000000001C" },
                { "Heater", "17000000000017" }, { "Bathheater", "27000000000027" }, { "TimerPlug", "23000000000023" },
                { "Elizabeth", "085553F0000008" }, { "Device_Match", "05000000000005" }, { "Robot_", "1F00000000001F" },
                { "Camera_", "VSTC000001ABCDE" } };
        for (String[] p : byPrefix) if (screen.startsWith(p[0])) return p[1];
        // A screen matching no prefix falls back to the same id as Light_C.
        return "04000000000004";
    }

    private static Device device(String id) {
        // Holds the list's own lock while scanning and returns the first device whose id matches,
        // or null if none does.
        synchronized (GlobalData.infos) {
            for (Device d : GlobalData.infos) if (d.getId().equals(id)) return d;
        }
        return null;
    }
}
