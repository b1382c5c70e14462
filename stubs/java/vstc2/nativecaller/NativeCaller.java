// Stand-in for the IP camera SDK's NativeCaller (the P2P client of the camera, a JNI library in the real SDK).
// Each DID stands for a simulated camera. It answers through BridgeService's CallBack_* methods on one worker
// thread about 50 ms later, in the order the app expects: LAN search results, connection status, parameters,
// then test-pattern video frames (YUV420, 10 a second), audio, SD-card files, Wi-Fi, alarm, recording, plan and
// firmware values.
// Credentials are admin/888888. The cameras on the LAN (StartSearch) are the DIDs in the system property
// "camera.lan" (comma-separated). Its "H.264" data for local recording is a YUV420 frame behind a 4-byte
// size header (width, height as little-endian shorts), which DecodeH264Frame undoes.
package vstc2.nativecaller;

import com.prirolia.camera_config.BridgeService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Simulates the camera link for the app: each call that reaches a camera is queued on the single
 * daemon worker thread, so the calls run in the order they were made. The per-DID Camera records
 * are only read or changed on that thread, which is why the map and its fields need no locking.
 * Every control, media and settings call first looks the camera up through linked(), so it does
 * nothing until StartPPPP has connected that DID with the right credentials. StopPPPP and Free
 * cancel the camera's repeating frame and sound tasks, but the Camera record stays in the map, so
 * its settings are still there on the next connect. The frame conversion methods run directly on
 * the caller's thread.
 */
public class NativeCaller {

    private static final String USER = "admin";
    private static final String PASSWORD = "888888";
    private static final int PLAN_SLOTS = 21;
    /** Y, U, V of the eight colour bars: white, yellow, cyan, green, magenta, red, blue, black. */
    private static final int[][] BARS = {{235, 128, 128}, {210, 16, 146}, {170, 166, 16}, {145, 54, 34},
            {106, 202, 222}, {81, 90, 240}, {41, 240, 110}, {16, 128, 128}};
    private static final String[] ALARM_KEYS = {"alarm_audio", "motion_armed", "motion_sensitivity", "input_armed",
            "ioin_level", "iolinkage", "ioout_level", "alarmpresetsit", "mail", "snapshot", "record", "upload_interval",
            "schedule_enable"};

    private static final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "camera-sdk");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Map<String, Camera> cameras = new HashMap<String, Camera>();
    private static ScheduledFuture<?> search;

    private static final class Camera {
        final String did;
        boolean connected, recordLocal, talking, cruiseLR, cruiseUD;
        int resolution = 2, brightness = 128, contrast = 128, hue = 128, saturation = 128, flip, mode = 1, ir;
        int pan, tilt, panStep, tiltStep, frameNo, phase;
        final int[][] presets = new int[5][];
        long talkBytes;
        ScheduledFuture<?> frames, sound;
        String ssid = "HomeWiFi", key = "12345678";
        int authtype = 3, channel = 6;
        String[] pendingWifi;
        final List<String> files = new ArrayList<String>();
        final int sdTotal = 7580;
        int sdUsed;
        final Map<String, Integer> alarm = new LinkedHashMap<String, Integer>();
        int planEnable = 1, coverEnable = 1, recordTime = 15;
        final int[][] plans = new int[2][PLAN_SLOTS];
        String sysver = "48.53.64.1";

        Camera(String did) {
            this.did = did;
            int[] values = {0, 1, 5, 0, 0, 0, 0, 0, 0, 1, 1, 0, 1};
            for (int i = 0; i < ALARM_KEYS.length; i++) alarm.put(ALARM_KEYS[i], values[i]);
            Arrays.fill(plans[0], -1);
            Arrays.fill(plans[1], -1);
            plans[0][0] = (0x7F << 24) | (1440 << 12);   // every day 00:00-24:00
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
            for (int h = 3; h > 0; h--) {
                files.add(f.format(new Date(System.currentTimeMillis() - h * 3600000L)) + "_010.h264");
                sdUsed += 120;
            }
        }
    }

    // ---- set-up and connection ----

    public static void PPPPInitialOther(String key) {
    }

    public static void Init() {
    }

    /** Closes every link and stops the LAN search. */
    public static void Free() {
        post(new Runnable() {
            public void run() {
                stopSearch();
                for (Camera c : cameras.values()) close(c);
            }
        });
    }

    public static void StartPPPP(String did, String user, String pwd, int p2pType, String server) {
        connect(did, user, pwd);
    }

    public static void StartPPPPExt(String did, String user, String pwd, int p2pType, String server, String initStr) {
        connect(did, user, pwd);
    }

    private static void connect(final String did, final String user, final String pwd) {
        post(new Runnable() {
            public void run() {
                BridgeService.CallBack_MsgNotify(did, 0, 0);
                if (did == null || !did.matches("[A-Za-z0-9-]{6,32}")) {
                    BridgeService.CallBack_MsgNotify(did, 0, 5);
                } else if (!USER.equals(user) || !PASSWORD.equals(pwd)) {
                    BridgeService.CallBack_MsgNotify(did, 0, 8);
                } else {
                    camera(did).connected = true;
                    BridgeService.CallBack_MsgNotify(did, 0, 2);
                }
            }
        });
    }

    public static void StopPPPP(final String did) {
        post(new Runnable() {
            public void run() {
                Camera c = cameras.get(did);
                if (c != null) close(c);
            }
        });
    }

    // ---- video and audio ----

    public static void StartPPPPLivestream(final String did, int channel, int streamType) {
        post(new Runnable() {
            public void run() {
                final Camera c = linked(did);
                if (c == null || c.frames != null) return;
                c.frames = worker.scheduleAtFixedRate(guarded(new Runnable() {
                    public void run() {
                        sendFrame(c);
                    }
                }), 100, 100, TimeUnit.MILLISECONDS);
            }
        });
    }

    public static void StopPPPPLivestream(final String did) {
        post(new Runnable() {
            public void run() {
                Camera c = cameras.get(did);
                if (c != null && c.frames != null) {
                    c.frames.cancel(false);
                    c.frames = null;
                }
            }
        });
    }

    public static void PPPPStartAudio(final String did) {
        post(new Runnable() {
            public void run() {
                final Camera c = linked(did);
                if (c == null || c.sound != null) return;
                c.sound = worker.scheduleAtFixedRate(guarded(new Runnable() {
                    public void run() {
                        // 40 ms of a quiet 400 Hz tone, 8 kHz mono 16-bit.
                        byte[] pcm = new byte[640];
                        for (int i = 0; i < 320; i++, c.phase++) {
                            short s = (short) (2000 * Math.sin(2 * Math.PI * 400 * c.phase / 8000.0));
                            pcm[2 * i] = (byte) s;
                            pcm[2 * i + 1] = (byte) (s >> 8);
                        }
                        BridgeService.CallBack_AudioData(pcm, pcm.length);
                    }
                }), 40, 40, TimeUnit.MILLISECONDS);
            }
        });
    }

    public static void PPPPStopAudio(final String did) {
        post(new Runnable() {
            public void run() {
                Camera c = cameras.get(did);
                if (c != null && c.sound != null) {
                    c.sound.cancel(false);
                    c.sound = null;
                }
            }
        });
    }

    public static void PPPPStartTalk(final String did) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c != null) c.talking = true;
            }
        });
    }

    public static void PPPPStopTalk(final String did) {
        post(new Runnable() {
            public void run() {
                Camera c = cameras.get(did);
                if (c != null) c.talking = false;
            }
        });
    }

    /** The camera plays what it is sent while talk is on; here it only counts the bytes. */
    public static void PPPPTalkAudioData(final String did, byte[] data, final int len) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c != null && c.talking) c.talkBytes += len;
            }
        });
    }

    /** 1: also hand each frame to CallBack_H264Data for local recording; 0: stop. */
    public static void RecordLocal(final String did, final int on) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c != null) c.recordLocal = on == 1;
            }
        });
    }

    // ---- control and settings ----

    /** param 1 brightness, 2 contrast, 3 power frequency mode, 5 flip, 14 IR, 16 resolution (0 / 2 / 4). */
    public static void PPPPCameraControl(final String did, final int param, final int value) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c == null) return;
                switch (param) {
                    case 1: c.brightness = value; break;
                    case 2: c.contrast = value; break;
                    case 3: c.mode = value; break;
                    case 5: c.flip = value & 3; break;
                    case 14: c.ir = value; break;
                    case 16: c.resolution = value; break;
                }
            }
        });
    }

    /**
     * 0/2/4/6 start moving up/down/left/right and the next odd code stops; 26/27 start/stop the left-right
     * cruise, 28/29 the up-down one; 30+2n stores preset n (0-4) and 31+2n turns to it.
     */
    public static void PPPPPTZControl(final String did, final int command) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c == null) return;
                switch (command) {
                    case 0: c.tiltStep = -4; break;
                    case 2: c.tiltStep = 4; break;
                    case 4: c.panStep = -4; break;
                    case 6: c.panStep = 4; break;
                    case 1: case 3: c.tiltStep = 0; break;
                    case 5: case 7: c.panStep = 0; break;
                    case 26: c.cruiseLR = true; break;
                    case 27: c.cruiseLR = false; break;
                    case 28: c.cruiseUD = true; break;
                    case 29: c.cruiseUD = false; break;
                    default:
                        int n = (command - 30) / 2;
                        if (command < 30 || n >= c.presets.length) break;
                        if (command % 2 == 0) {
                            c.presets[n] = new int[]{c.pan, c.tilt};
                        } else if (c.presets[n] != null) {
                            c.pan = c.presets[n][0];
                            c.tilt = c.presets[n][1];
                        }
                }
            }
        });
    }

    public static void PPPPGetSystemParams(final String did, final int type) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c == null) return;
                switch (type) {
                    case 2:
                        BridgeService.CallBack_CameraParams(did, c.resolution, c.brightness, c.contrast, c.hue,
                                c.saturation, c.flip, c.mode);
                        break;
                    case 3: {
                        int[] p = new int[34];
                        for (int i = 0; i < ALARM_KEYS.length; i++) p[i] = c.alarm.get(ALARM_KEYS[i]);
                        Arrays.fill(p, ALARM_KEYS.length, p.length, -1);   // schedules: every quarter hour
                        BridgeService.CallBack_AlarmParams(did, p);
                        break;
                    }
                    case 4:
                        BridgeService.CallBack_WifiParams(did, 1, c.ssid, c.channel, 0, c.authtype, 0, 0, 0,
                                c.authtype == 1 ? c.key : "", "", "", "", 64, 64, 64, 64, c.authtype == 1 ? "" : c.key);
                        break;
                    case 11:
                        BridgeService.CallBack_SDCardParams(did, c.sdTotal, c.sdTotal - c.sdUsed, 1);
                        break;
                    case 12:
                        BridgeService.CallBack_RecordParams(did, c.planEnable, c.coverEnable, c.recordTime);
                        break;
                    case 13:
                        BridgeService.CallBack_UpdateFirmware(did, c.sysver, "1.0.0", "");
                        break;
                    case 14:
                    case 15:
                        BridgeService.CallBack_PlanParams(did, type - 14, c.plans[type - 14].clone());
                        break;
                    case 20:
                        String[] ssids = {c.ssid, "Office", "Guest"};
                        int[] security = {c.authtype, 3, 0}, dbm = {-45, -70, -82}, channels = {c.channel, 1, 11};
                        for (int i = 0; i < ssids.length; i++) {
                            BridgeService.CallBack_WifiScanResult(did, ssids[i], mac(ssids[i]), security[i], dbm[i], 0, 0,
                                    channels[i], i == ssids.length - 1 ? 1 : 0);
                        }
                        break;
                }
            }
        });
    }

    /**
     * cgi commands: set_alarm.cgi (AlermBean field names), set_record.cgi (plan_enable, cover_enable,
     * record_time), set_plan.cgi (type 0 video / 1 detection, plan0..plan20), set_formatsd.cgi; each is answered
     * with CallBack_SetSystemParamsResult (type 3, 12, 14/15, 11; result 1 done, 0 bad value). Others are taken
     * without an answer.
     */
    public static void TransferMessage(final String did, final String cgi, int flag) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c == null || cgi == null) return;
                String name = cgi.split("\\?", 2)[0];
                Map<String, String> q = new HashMap<String, String>();
                if (cgi.contains("?")) {
                    for (String pair : cgi.substring(cgi.indexOf('?') + 1).split("&")) {
                        String[] kv = pair.split("=", 2);
                        q.put(kv[0], kv.length > 1 ? kv[1] : "");
                    }
                }
                try {
                    if (name.equals("set_alarm.cgi")) {
                        for (String k : ALARM_KEYS) if (q.containsKey(k)) c.alarm.put(k, Integer.parseInt(q.get(k)));
                        BridgeService.CallBack_SetSystemParamsResult(did, 3, 1);
                    } else if (name.equals("set_record.cgi")) {
                        if (q.containsKey("plan_enable")) c.planEnable = Integer.parseInt(q.get("plan_enable"));
                        if (q.containsKey("cover_enable")) c.coverEnable = Integer.parseInt(q.get("cover_enable"));
                        if (q.containsKey("record_time")) c.recordTime = Integer.parseInt(q.get("record_time"));
                        BridgeService.CallBack_SetSystemParamsResult(did, 12, 1);
                    } else if (name.equals("set_plan.cgi")) {
                        int type = Integer.parseInt(q.get("type"));
                        for (int i = 0; i < PLAN_SLOTS; i++) {
                            if (q.containsKey("plan" + i)) c.plans[type][i] = Integer.parseInt(q.get("plan" + i));
                        }
                        BridgeService.CallBack_SetSystemParamsResult(did, 14 + type, 1);
                    } else if (name.equals("set_formatsd.cgi")) {
                        c.files.clear();
                        c.sdUsed = 0;
                        BridgeService.CallBack_SetSystemParamsResult(did, 11, 1);
                    }
                } catch (RuntimeException e) {   // a missing or bad number
                    BridgeService.CallBack_SetSystemParamsResult(did, name.equals("set_alarm.cgi") ? 3
                            : name.equals("set_record.cgi") ? 12 : name.equals("set_plan.cgi") ? 14 : 11, 0);
                }
            }
        });
    }

    /** Reports the card's recordings one per call (bEnd 1 on the last); an empty card gives one empty report. */
    public static void PPPPGetSDCardRecordFileList(final String did, int pageIndex, int pageSize) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c == null) return;
                int n = c.files.size();
                if (n == 0) BridgeService.CallBack_RecordFileSearchResult(did, "", 0, 0, 0, 0, 0, 1);
                for (int i = 0; i < n; i++) {
                    BridgeService.CallBack_RecordFileSearchResult(did, c.files.get(i), 120 * 1024 * 1024, n, 1, 0, n,
                            i == n - 1 ? 1 : 0);
                }
            }
        });
    }

    /** The new network is taken at once and joined on the next reboot. */
    public static void PPPPWifiSetting(final String did, int enable, final String ssid, int channel, int mode,
            final int authtype, int encryp, int keyformat, int defkey, final String key1, String key2, String key3,
            String key4, int key1_bits, int key2_bits, int key3_bits, int key4_bits, final String wpa_psk) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c == null) return;
                boolean ok = ssid != null && ssid.length() > 0;
                if (ok) c.pendingWifi = new String[]{ssid, String.valueOf(authtype), authtype == 1 ? key1 : wpa_psk};
                BridgeService.CallBack_SetSystemParamsResult(did, 4, ok ? 1 : 0);
            }
        });
    }

    public static void PPPPRebootDevice(final String did) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c == null || c.pendingWifi == null) return;
                c.ssid = c.pendingWifi[0];
                c.authtype = Integer.parseInt(c.pendingWifi[1]);
                c.key = c.pendingWifi[2];
                c.pendingWifi = null;
            }
        });
    }

    /** The camera takes the file's name (without folder and extension) as its new version. */
    public static void UpgradeFirmware(final String did, String server, final String file, int type) {
        post(new Runnable() {
            public void run() {
                Camera c = linked(did);
                if (c == null || file == null) return;
                String name = file.substring(file.lastIndexOf('/') + 1);
                c.sysver = name.contains(".bin") ? name.substring(0, name.lastIndexOf(".bin")) : name;
            }
        });
    }

    // ---- LAN search ----

    public static void StartSearch() {
        post(new Runnable() {
            public void run() {
                stopSearch();
                search = worker.scheduleAtFixedRate(guarded(new Runnable() {
                    public void run() {
                        for (String did : System.getProperty("camera.lan", "CAMER12345ABCDE").split(",")) {
                            did = did.trim();
                            if (did.length() > 0) BridgeService.CallBack_SearchResult(0, mac(did), "IPCAM", did, "127.0.0.1", 81);
                        }
                    }
                }), 500, 1000, TimeUnit.MILLISECONDS);
            }
        });
    }

    public static void StopSearch() {
        post(new Runnable() {
            public void run() {
                stopSearch();
            }
        });
    }

    // ---- frame conversion ----

    /** YUV420 planar to RGB565 (little-endian, as Bitmap.copyPixelsFromBuffer takes it). */
    public static void YUV4202RGB565(byte[] yuv, byte[] rgb, int width, int height) {
        int frame = width * height;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int Y = (yuv[y * width + x] & 0xFF) - 16;
                int ci = (y / 2) * (width / 2) + x / 2;
                int U = (yuv[frame + ci] & 0xFF) - 128;
                int V = (yuv[frame + frame / 4 + ci] & 0xFF) - 128;
                int r = clamp((298 * Y + 409 * V + 128) >> 8);
                int g = clamp((298 * Y - 100 * U - 208 * V + 128) >> 8);
                int b = clamp((298 * Y + 516 * U + 128) >> 8);
                int p = ((r >> 3) << 11) | ((g >> 2) << 5) | (b >> 3);
                rgb[2 * (y * width + x)] = (byte) p;
                rgb[2 * (y * width + x) + 1] = (byte) (p >> 8);
            }
        }
    }

    /** Returns the YUV size (> 0) and fills yuv and wAndH, or 0 when the frame is not whole. */
    public static int DecodeH264Frame(byte[] h264, int isKeyFrame, byte[] yuv, int len, int[] wAndH) {
        if (h264 == null || len < 4) return 0;
        int w = (h264[0] & 0xFF) | (h264[1] & 0xFF) << 8;
        int h = (h264[2] & 0xFF) | (h264[3] & 0xFF) << 8;
        int size = w * h * 3 / 2;
        if (size == 0 || len < 4 + size || yuv.length < size) return 0;
        System.arraycopy(h264, 4, yuv, 0, size);
        wAndH[0] = w;
        wAndH[1] = h;
        return size;
    }

    // ---- the simulated camera ----

    /** Runs r on the worker after the link's delay, in call order. */
    private static void post(Runnable r) {
        worker.schedule(guarded(r), 50, TimeUnit.MILLISECONDS);
    }

    /** An exception thrown by the app's callback is printed, so it does not end a repeating task. */
    private static Runnable guarded(final Runnable r) {
        return new Runnable() {
            public void run() {
                try {
                    r.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private static Camera camera(String did) {
        Camera c = cameras.get(did);
        if (c == null) {
            c = new Camera(did);
            cameras.put(did, c);
        }
        return c;
    }

    private static Camera linked(String did) {
        Camera c = cameras.get(did);
        return c != null && c.connected ? c : null;
    }

    private static void close(Camera c) {
        c.connected = false;
        c.recordLocal = false;
        c.talking = false;
        if (c.frames != null) c.frames.cancel(false);
        if (c.sound != null) c.sound.cancel(false);
        c.frames = null;
        c.sound = null;
    }

    private static void stopSearch() {
        if (search != null) search.cancel(false);
        search = null;
    }

    /** A MAC made from s; cameras' MACs start 00:1A, by which the cloud stand-in knows a camera being added. */
    private static String mac(String s) {
        int h = s.hashCode();
        return String.format(Locale.US, "00:1A:%02X:%02X:%02X:%02X", h >>> 24, (h >> 16) & 0xFF, (h >> 8) & 0xFF, h & 0xFF);
    }

    private static int clamp(int v) {
        return v < 0 ? 0 : v > 255 ? 255 : v;
    }

    /** Colour bars moved by pan, a grey band moved by tilt, and a block that walks along the bottom. */
    private static void sendFrame(Camera c) {
        int w = c.resolution == 0 ? 640 : c.resolution == 4 ? 160 : 320;
        int h = w * 3 / 4;
        if (c.cruiseLR) c.pan += 2;
        if (c.cruiseUD) c.tilt += 2;
        c.pan += c.panStep;
        c.tilt += c.tiltStep;
        c.frameNo++;
        int frame = w * h;
        byte[] yuv = new byte[frame * 3 / 2];
        int band = Math.floorMod(h / 2 + c.tilt, h);
        int block = (c.frameNo * 4) % w;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = (c.flip & 2) != 0 ? w - 1 - x : x;
                int sy = (c.flip & 1) != 0 ? h - 1 - y : y;
                int[] bar = BARS[Math.floorMod(sx + c.pan, w) * 8 / w];
                int Y = bar[0], U = bar[1], V = bar[2];
                if (Math.abs(sy - band) < h / 32) {
                    Y = 128; U = 128; V = 128;
                } else if (sy > h * 7 / 8 && sx >= block && sx < block + w / 16) {
                    Y = 235; U = 128; V = 128;
                }
                Y = clamp((Y - 128) * c.contrast / 128 + 128 + (c.brightness - 128) / 2);
                yuv[y * w + x] = (byte) Y;
                if ((x & 1) == 0 && (y & 1) == 0) {
                    int ci = (y / 2) * (w / 2) + x / 2;
                    yuv[frame + ci] = (byte) (c.ir != 0 ? 128 : U);   // night vision (IR) sees no colour
                    yuv[frame + frame / 4 + ci] = (byte) (c.ir != 0 ? 128 : V);
                }
            }
        }
        // As a decoder would: the raw frame for local recording first, then the decoded picture.
        if (c.recordLocal) {
            byte[] data = new byte[4 + yuv.length];
            data[0] = (byte) w;
            data[1] = (byte) (w >> 8);
            data[2] = (byte) h;
            data[3] = (byte) (h >> 8);
            System.arraycopy(yuv, 0, data, 4, yuv.length);
            BridgeService.CallBack_H264Data(data, c.frameNo % 25 == 1 ? 0 : 1, data.length);
        }
        BridgeService.CallBack_VideoData(yuv, 1, yuv.length, w, h);
    }
}
