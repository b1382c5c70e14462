package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.cloud.SpeechRecognizer;
import com.prirolia.util.SharePreferenceUtil;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's screen and finger. It starts the app under Robolectric from its own launcher
 * (the manifest's application, then the launcher activity), keeps the activity stack as the system would
 * (starts, results, finishes, CLEAR_TOP), runs started services, and shows the screen: views, open
 * dialogs and pop-ups, new toasts. As a console (stubs/start.sh) it reads commands from standard input;
 * tests drive the same methods.
 */
@RunWith(RobolectricTestRunner.class)
public class Phone {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private int toastsSeen;
    private PrintStream out = System.out;

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity requester;
        int requestCode = -1;
    }

    /** Points the app's outside addresses at this machine (settings, never the addresses in the code). */
    public static void useThisMachine(Context context) {
        String here = System.getProperty("cloud.host", "127.0.0.1");
        SharePreferenceUtil settings = new SharePreferenceUtil(context);
        settings.setHost(here);
        settings.setSetupHost(here);
        settings.setIrHost(here + ":" + cloud.IrCodeCloud.PORT);
    }

    /** Starts the app as the launcher icon does and returns the first screen. */
    public Activity start() {
        useThisMachine(app);
        wifi("home", "00:11:22:33:44:55");
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(launch, null, -1);
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
    }

    // ------------------------------------------------------------------ the system's part

    private void launch(Intent intent, Activity requester, int requestCode) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (Exception e) {
            out.println("[phone] no screen for " + intent + " (outside the app)");
            if (requester != null && requestCode >= 0)
                shadowOf(requester).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        int flags = intent.getFlags();
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) close(stack.size() - 1);
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).controller.get().getClass() == cls) {
                    while (stack.size() > i) close(stack.size() - 1);
                    break;
                }
            }
        }
        Activity below = top();
        if (below != null && !below.isFinishing()) stack.get(stack.size() - 1).controller.pause();
        Screen s = new Screen();
        s.requester = requester;
        s.requestCode = requestCode;
        stack.add(s);
        s.controller = Robolectric.buildActivity(cls, intent).setup();
        if (below != null && !below.isFinishing()) stackOf(below).controller.stop();
    }

    private Screen stackOf(Activity a) {
        for (Screen s : stack) if (s.controller.get() == a) return s;
        return null;
    }

    private void close(int index) {
        Screen s = stack.remove(index);
        ActivityController<? extends Activity> c = s.controller;
        try {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        } catch (RuntimeException e) {
            out.println("[phone] error closing " + c.get().getClass().getSimpleName() + ": " + e);
        }
    }

    /** Runs what is due on the main thread and carries out starts, finishes and services, until nothing changes. */
    public void settle() {
        for (int round = 0; round < 100; round++) {
            idle();
            boolean changed = false;
            ShadowActivity.IntentForResult next = top() == null ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(app).getNextStartedActivity();
                launch(next.intent, top(), next.requestCode);
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).controller.get();
                if (a.isFinishing() || a.isDestroyed()) {
                    boolean wasTop = i == stack.size() - 1;
                    Screen s = stack.get(i);
                    close(i);
                    if (s.requester != null && s.requestCode >= 0 && !s.requester.isDestroyed())
                        shadowOf(s.requester).callOnActivityResult(s.requestCode,
                                shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    if (wasTop && !stack.isEmpty()) stack.get(stack.size() - 1).controller.restart().resume();
                    changed = true;
                    break;
                }
            }
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null && service.getComponent() != null) {
                try {
                    Class<? extends Service> cls = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
                    Robolectric.buildService(cls, service).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    out.println("[phone] no service " + service);
                }
                changed = true;
            }
            if (!changed) return;
        }
    }

    private void idle() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
        } catch (RuntimeException e) {
            out.println("[app crashed] " + e);
            e.printStackTrace(out);
        }
    }

    /** Lets real time pass (network replies, timers) while the main thread runs with the clock advanced. */
    public void waitSeconds(double seconds) {
        for (long t = 0; t < seconds * 1000; t += 100) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            try {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            } catch (RuntimeException e) {
                out.println("[app crashed] " + e);
                e.printStackTrace(out);
            }
            settle();
        }
    }

    // ------------------------------------------------------------------ the finger

    public View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        PopupWindow popup = popup();
        if (popup != null && popup.getContentView() != null) {
            View v = popup.getContentView().findViewById(id);
            if (v != null) return v;
        }
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).findViewById(id);
            if (v != null) return v;
        }
        View v = top() == null ? null : top().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " on this screen");
        return v;
    }

    public void tap(String id) {
        View v = find(id);
        if (!v.performClick()) out.println("[phone] " + id + " does nothing when tapped");
        settle();
    }

    public void longTap(String id) {
        find(id).performLongClick();
        settle();
    }

    public void type(String id, String text) {
        ((EditText) find(id)).setText(text);
        settle();
    }

    public void item(String listId, int n, boolean longPress) {
        View list = find(listId);
        if (list instanceof AdapterView) {
            AdapterView<?> av = (AdapterView<?>) list;
            View row = av.getChildAt(n - av.getFirstVisiblePosition());
            if (row == null) row = ((android.widget.Adapter) av.getAdapter()).getView(n, null, av);
            long id = av.getAdapter().getItemId(n);
            if (longPress) {
                if (av.getOnItemLongClickListener() != null) av.getOnItemLongClickListener().onItemLongClick(av, row, n, id);
                else row.performLongClick();
            } else if (!av.performItemClick(row, n, id)) {
                row.performClick();
            }
        } else if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(n);
            if (h == null) {
                rv.scrollToPosition(n);
                rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
                h = rv.findViewHolderForAdapterPosition(n);
            }
            if (h == null) throw new IllegalArgumentException("no row " + n + " in " + listId);
            if (longPress) h.itemView.performLongClick();
            else h.itemView.performClick();
        } else if (list instanceof ViewPager) {
            ((ViewPager) list).setCurrentItem(n);
        } else {
            throw new IllegalArgumentException(listId + " is not a list");
        }
        settle();
    }

    public void back() {
        PopupWindow popup = popup();
        List<Dialog> dialogs = dialogs();
        if (popup != null) {
            popup.dismiss();
        } else if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** The phone joins a Wi-Fi network (the app reads SSID and BSSID to find a gateway on the LAN). */
    public void wifi(String ssid, String bssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setActiveNetworkInfo(ni);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** What the speech recognizer hears next. */
    public void say(String text) {
        SpeechRecognizer.hear(text);
    }

    // ------------------------------------------------------------------ the screen

    public PopupWindow popup() {
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    public List<Dialog> dialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing()) showing.add(d);
        return showing;
    }

    /** Toasts shown since the last call. */
    public List<String> newToasts() {
        List<String> texts = new ArrayList<>();
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (int i = toastsSeen; i < toasts.size(); i++) {
            View v = toasts.get(i).getView();
            TextView tv = v == null ? null : findText(v);
            texts.add(tv != null ? tv.getText().toString() : org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        toastsSeen = toasts.size();
        return texts;
    }

    private static TextView findText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = findText(((ViewGroup) v).getChildAt(i));
                if (t != null) return t;
            }
        return null;
    }

    public String screen() {
        StringBuilder sb = new StringBuilder();
        Activity a = top();
        sb.append("== ").append(a == null ? "(no screen)" : a.getClass().getSimpleName()).append('\n');
        if (a != null) describe(a.getWindow().getDecorView(), 1, sb);
        for (Dialog d : dialogs()) {
            sb.append("== dialog\n");
            describe(d.getWindow().getDecorView(), 1, sb);
        }
        PopupWindow p = popup();
        if (p != null && p.getContentView() != null) {
            sb.append("== pop-up\n");
            describe(p.getContentView(), 1, sb);
        }
        for (String t : newToasts()) sb.append("toast: ").append(t).append('\n');
        return sb.toString();
    }

    private void describe(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = null;
        if (v.getId() != View.NO_ID && (v.getId() >>> 24) == 0x7f) {
            try {
                id = app.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
            }
        }
        String text = v instanceof TextView ? ((TextView) v).getText().toString().trim() : "";
        boolean shown = id != null || !text.isEmpty();
        if (shown) {
            for (int i = 0; i < depth; i++) sb.append("  ");
            sb.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
            if (!text.isEmpty()) sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            if (v instanceof Checkable) sb.append(((Checkable) v).isChecked() ? " [on]" : " [off]");
            if (!v.isEnabled()) sb.append(" [disabled]");
            if (v instanceof AdapterView) sb.append(" (").append(((AdapterView<?>) v).getCount()).append(" rows)");
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null)
                sb.append(" (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows)");
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // a pager shows only its current page
                if (g instanceof ViewPager && child.getLeft() - g.getScrollX() != 0) continue;
                describe(child, shown ? depth + 1 : depth, sb);
            }
        }
    }

    // ------------------------------------------------------------------ the console

    /** One console command; returns false on quit. */
    public boolean command(String line) {
        String[] w = line.trim().split("\\s+", 3);
        if (w[0].isEmpty()) return true;
        try {
            switch (w[0]) {
                case "quit": return false;
                case "screen": break;
                case "tap": tap(w[1]); break;
                case "longtap": longTap(w[1]); break;
                case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                case "item": item(w[1], Integer.parseInt(w[2]), false); break;
                case "longitem": item(w[1], Integer.parseInt(w[2]), true); break;
                case "back": back(); break;
                case "wait": waitSeconds(Double.parseDouble(w[1])); break;
                case "wifi": wifi(w[1], w[2]); break;
                case "say": say(line.trim().substring(4).trim()); break;
                default: out.println("[phone] commands: screen, tap <id>, longtap <id>, type <id> <text>, item <list> <n>, "
                        + "longitem <list> <n>, back, wait <seconds>, wifi <ssid> <bssid>, say <text>, quit");
            }
        } catch (RuntimeException e) {
            out.println("[phone] " + e.getMessage());
        }
        out.print(screen());
        out.flush();
        return true;
    }

    /** The console: the app runs in real time while the phone waits for the next command. */
    @Test
    public void run() throws Exception {
        start();
        out.print(screen());
        final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                for (String l; (l = in.readLine()) != null; ) lines.put(l);
            } catch (Exception ignored) {
            }
            lines.add("quit");
        });
        reader.setDaemon(true);
        reader.start();
        while (true) {
            String line = lines.poll(100, TimeUnit.MILLISECONDS);
            if (line == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                settle();
            } else if (!command(line)) {
                break;
            }
        }
        while (!stack.isEmpty()) close(stack.size() - 1);
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
    }
}
