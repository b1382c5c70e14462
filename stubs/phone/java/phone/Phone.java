package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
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
 * dialogs and pop-ups, new toasts. Its gallery, camera and crop apps hand back the picture the user
 * names (photo). As a console (stubs/start.sh) it runs the cloud stand-in in its own process and reads
 * commands from standard input, with the storage mounted and real bitmaps, as in the camera tests;
 * tests drive the same methods. The console keeps the app's storage between runs (PhoneApp).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = PhoneApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Phone {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Screen> stack = new ArrayList<>();
    private int toastsSeen;
    /** Networks in range: the ones joined, and the set-up hotspots of the device stand-ins (stubs/cloud). */
    private final List<ScanResult> nearby = new ArrayList<>();
    private Object lastJoin;
    /** The picture the gallery or camera hands back next; none: the user cancels. */
    private File photo;
    private PrintStream out = System.out;
    /** The console's cloud stand-in (tests start their own). */
    private cloud.CloudServer cloudServer;

    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity requester;
        int requestCode = -1;
    }

    /** Points the app's outside addresses at this machine (settings, never the addresses in the code). */
    public static void useThisMachine(Context context) {
        String here = cloud.CloudServer.CLOUD_HOST;
        SharePreferenceUtil settings = new SharePreferenceUtil(context);
        settings.setHost(here);
        settings.setSetupHost(here);
        settings.setUpdateHost(here);
        settings.setFirmwareHost(here);
        settings.setIrHost(here + ":" + cloud.IrCodeCloud.PORT);
    }

    /** Starts the app as the launcher icon does and returns the first screen. */
    public Activity start() {
        useThisMachine(app);
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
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
            boolean given = picture(intent);
            if (!given) out.println("[phone] no screen for " + intent + " (outside the app)");
            if (requester != null && requestCode >= 0)
                shadowOf(requester).callOnActivityResult(requestCode, given ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                        given ? new Intent().setData((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)) : null);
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

    /** The gallery, camera and crop apps: the picture goes where the request asks (EXTRA_OUTPUT). */
    private boolean picture(Intent intent) {
        String action = String.valueOf(intent.getAction());
        boolean crop = action.equals("com.android.camera.action.CROP");
        if (!crop && !action.equals(Intent.ACTION_PICK) && !action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) return false;
        Uri to = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Uri from = crop ? intent.getData() : photo == null ? null : Uri.fromFile(photo);
        if (!crop) photo = null;
        Bitmap picture = from == null || to == null ? null : BitmapFactory.decodeFile(from.getPath());
        if (picture == null) return false;
        int w = intent.getIntExtra("outputX", 0), h = intent.getIntExtra("outputY", 0);
        if ("true".equals(intent.getStringExtra("crop")) && w > 0 && h > 0) {
            // the middle of the picture in the asked shape, scaled to the asked size
            int cw = Math.min(picture.getWidth(), picture.getHeight() * w / h);
            int ch = Math.min(picture.getHeight(), picture.getWidth() * h / w);
            picture = Bitmap.createBitmap(picture, (picture.getWidth() - cw) / 2, (picture.getHeight() - ch) / 2, cw, ch);
            picture = Bitmap.createScaledBitmap(picture, w, h, true);
        }
        try (OutputStream file = app.getContentResolver().openOutputStream(to, "wt")) {
            return picture.compress(Bitmap.CompressFormat.JPEG, 90, file);
        } catch (IOException e) {
            out.println("[phone] " + e);
            return false;
        }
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
            boolean changed = followJoin();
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
        idle(0);
    }

    /** Runs the main thread with the clock moved on by that many milliseconds. */
    private void idle(long millis) {
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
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
        return find(idName, 0);
    }

    /**
     * The n-th view (from 0, in screen order) with that id where the finger is: the pop-up, else the
     * open dialogs from the top, else the shown pager pages of the screen; visible ones first.
     */
    public View find(String idName, int n) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id " + idName);
        List<View> roots = new ArrayList<>();
        PopupWindow popup = popup();
        if (popup != null && popup.getContentView() != null) roots.add(popup.getContentView());
        List<Dialog> dialogs = dialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) roots.add(dialogs.get(i).getWindow().getDecorView());
        if (top() != null) roots.add(top().getWindow().getDecorView());
        List<View> all = new ArrayList<>();
        for (int i = 0; i < roots.size() && all.isEmpty(); i++) {
            shown(roots.get(i), id, true, all);
            if (all.isEmpty()) shown(roots.get(i), id, false, all);
        }
        if (all.isEmpty()) throw new IllegalArgumentException("no view " + idName + " on this screen");
        if (n >= all.size()) throw new IllegalArgumentException("no view " + idName + " number " + n);
        return all.get(n);
    }

    /** The views with this id on the pager pages shown (not the pages beside them), visible or hidden. */
    private static void shown(View v, int id, boolean visibleOnly, List<View> found) {
        if (visibleOnly && v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id) found.add(v);
        if (!(v instanceof ViewGroup)) return;
        ViewGroup g = (ViewGroup) v;
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            if (g instanceof ViewPager && !current((ViewPager) g, child)) continue;
            shown(child, id, visibleOnly, found);
        }
    }

    public void tap(String id) {
        tap(id, 0);
    }

    /** Taps the n-th view with that id (see find), e.g. the switch of one list row. */
    public void tap(String id, int n) {
        // a finger down and up: a click, a check box, a slide switch, a view with a touch listener
        if (!touch(find(id, n))) out.println("[phone] " + id + " does nothing when tapped");
        settle();
    }

    /** A press and release at the view's middle. */
    private static boolean touch(View v) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        boolean taken = v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y, 0));
        return taken;
    }

    public void longTap(String id) {
        longTap(id, 0);
    }

    /** A finger held on the n-th view with that id for 1.5 s (a long press; hold to talk), then lifted. */
    public void longTap(String id, int n) {
        View v = find(id, n);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        waitSeconds(1.5);
        v.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    /**
     * A finger put down at the middle of the n-th view with that id, moved by dx, dy pixels in ten
     * steps over a second, and lifted; through the window, so lists, pagers and detectors take part.
     */
    public void swipe(String id, int n, float dx, float dy) {
        View v = find(id, n);
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        finger(root, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            idle(100);
            finger(root, t, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        }
        finger(root, t, MotionEvent.ACTION_UP, x + dx, y + dy);
        settle();
    }

    private void finger(View root, long downTime, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0);
        e.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        try {
            root.dispatchTouchEvent(e);
        } catch (RuntimeException ex) {
            out.println("[app crashed] " + ex);
            ex.printStackTrace(out);
        }
        e.recycle();
    }

    /** Types into a text field; a slider is dragged to that value. */
    public void type(String id, String text) {
        View v = find(id);
        if (v instanceof SeekBar) {
            SeekBar.OnSeekBarChangeListener l = shadowOf((SeekBar) v).getOnSeekBarChangeListener();
            if (l != null) l.onStartTrackingTouch((SeekBar) v);
            ((SeekBar) v).setProgress(Integer.parseInt(text.trim()));
            if (l != null) l.onStopTrackingTouch((SeekBar) v);
        } else {
            ((EditText) v).setText(text);
        }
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
            else tappable(h.itemView).performClick();
        } else if (list instanceof ViewPager) {
            swipe(innermost((ViewPager) list), n);
        } else {
            throw new IllegalArgumentException(listId + " is not a list");
        }
        settle();
    }

    /** The view of a row that takes its tap: the row itself, else the first one inside it with a click listener. */
    /** Whether this child of a pager is its current page (the pages beside it are laid out too). */
    private static boolean current(ViewPager pager, View child) {
        if (((ViewPager.LayoutParams) child.getLayoutParams()).isDecor) return true;
        Object page = ReflectionHelpers.callInstanceMethod(ViewPager.class, pager, "infoForChild",
                ReflectionHelpers.ClassParameter.from(View.class, child));
        return page != null && (Integer) ReflectionHelpers.getField(page, "position") == pager.getCurrentItem();
    }

    /** A pager inside the shown page of a pager with the same id (rooms inside the tab pager). */
    private static ViewPager innermost(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (!current(pager, page)) continue;
            List<View> inner = new ArrayList<>();
            shown(page, pager.getId(), true, inner);
            if (!inner.isEmpty() && inner.get(0) instanceof ViewPager) return innermost((ViewPager) inner.get(0));
        }
        return pager;
    }

    /** Swipes page by page to page n; a pager that takes no swipes is set there. */
    private void swipe(ViewPager pager, int n) {
        while (pager.getCurrentItem() != n) {
            int before = pager.getCurrentItem();
            if (pager.beginFakeDrag()) {
                pager.fakeDragBy((before < n ? -1 : 1) * pager.getWidth() * 0.6f);
                pager.endFakeDrag();
                for (int k = 0; k < 10; k++) {
                    pager.computeScroll();
                    waitSeconds(0.05);
                }
            }
            if (pager.getCurrentItem() == before) pager.setCurrentItem(n);
            if (pager.getCurrentItem() == before) throw new IllegalArgumentException("no page " + n);
        }
    }

    private static View tappable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) return v;
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View t = tappable(((ViewGroup) v).getChildAt(i));
            if (t.hasOnClickListeners()) return t;
        }
        return v;
    }

    public void back() {
        PopupWindow popup = popup();
        List<Dialog> dialogs = dialogs();
        if (popup != null) {
            popup.dismiss();
        } else if (!dialogs.isEmpty()) {
            dialogs.get(dialogs.size() - 1).onBackPressed();
        } else if (top() != null) {
            // the back key, as the system delivers it (screens that handle onKeyDown see it)
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The phone joins a Wi-Fi network (the app reads SSID and BSSID to find a gateway on the LAN). */
    public void wifi(String ssid, String bssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        if (nearby.isEmpty()) {
            nearby.add(ShadowScanResult.newInstance("Gateway_AP", "09:56:78:ab:cd:ef", "[WPA2-PSK-CCMP][ESS]", -50, 2412));
            nearby.add(ShadowScanResult.newInstance("Robot_AP", "0a:00:00:00:00:31", "[WPA2-PSK-CCMP][ESS]", -50, 2412));
        }
        nearby.removeIf(r -> r.SSID.equals(ssid));
        nearby.add(ShadowScanResult.newInstance(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", -40, 2437));
        shadowOf(wm).setScanResults(new ArrayList<>(nearby));
        int id = -1;
        for (WifiConfiguration c : wm.getConfiguredNetworks()) if (c.SSID.equals("\"" + ssid + "\"")) id = c.networkId;
        if (id == -1) {
            WifiConfiguration c = new WifiConfiguration();
            c.SSID = "\"" + ssid + "\"";
            id = wm.addNetwork(c);
        }
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(id);
        shadowOf(wm).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(ni, "mTypeName", "WIFI");
        shadowOf(cm).setActiveNetworkInfo(ni);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ni);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle();
    }

    /** The Wi-Fi moves to the network the app last asked to join (WifiManager.enableNetwork). */
    private boolean followJoin() {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        android.util.Pair<Integer, Boolean> join = shadowOf(wm).getLastEnabledNetwork();
        if (join == null || join == lastJoin) return false;
        lastJoin = join;
        String ssid = null, bssid = null;
        for (WifiConfiguration c : wm.getConfiguredNetworks())
            if (c.networkId == join.first) ssid = c.SSID.replace("\"", "");
        for (ScanResult r : nearby) if (r.SSID.equals(ssid)) bssid = r.BSSID;
        if (bssid != null) wifi(ssid, bssid);
        return true;
    }

    /** What the speech recognizer hears next. */
    public void say(String text) {
        SpeechRecognizer.hear(text);
    }

    /** The picture (a PNG or JPEG file) the gallery or camera hands back next. */
    public void photo(String file) {
        File f = new File(file).getAbsoluteFile();
        if (!f.isFile()) throw new IllegalArgumentException("no file " + file);
        photo = f;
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
            texts.add(tv != null ? tv.getText().toString() : ReflectionHelpers.<String>getField(shadowOf(toasts.get(i)), "text"));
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
            if (v instanceof SeekBar) sb.append(" [").append(((SeekBar) v).getProgress()).append('/').append(((SeekBar) v).getMax()).append(']');
            if (v.isSelected() && !(v instanceof ViewGroup)) sb.append(" [selected]");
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
                if (g instanceof ViewPager && !current((ViewPager) g, child)) continue;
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
                case "tap": tap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                case "longtap": longTap(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                case "swipe": {
                    String[] a = line.trim().split("\\s+");
                    swipe(a[1], a.length > 4 ? Integer.parseInt(a[2]) : 0,
                            Float.parseFloat(a[a.length - 2]), Float.parseFloat(a[a.length - 1]));
                    break;
                }
                case "type": type(w[1], w.length > 2 ? w[2] : ""); break;
                case "item": item(w[1], Integer.parseInt(w[2]), false); break;
                case "longitem": item(w[1], Integer.parseInt(w[2]), true); break;
                case "back": back(); break;
                case "wait": waitSeconds(Double.parseDouble(w[1])); break;
                case "wifi": wifi(w[1], w[2]); break;
                case "say": say(line.trim().substring(4).trim()); break;
                case "report": cloud.DeviceEvents.report(cloudServer, w[1], w[2]); break;
                case "photo": photo(line.trim().substring(6).trim()); break;
                default: out.println("[phone] commands: screen, tap <id> [n], longtap <id> [n], swipe <id> [n] <dx> <dy>, type <id> <text>, item <list> <n>, "
                        + "longitem <list> <n>, back, wait <seconds>, wifi <ssid> <bssid>, say <text>, report <device id> <data>, "
                        + "photo <file>, quit");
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
        cloudServer = cloud.CloudServer.start(null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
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
        ((PhoneApp) app).keep();
    }

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Phone.class).wasSuccessful() ? 0 : 1);
    }
}
