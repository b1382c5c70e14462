// Stand-in for the background-music player on the LAN that the native jdplay2 library talks to: one
// player with a few categories and songs. It answers the app's requests in the message shapes the app
// parses and plays its playlist on a real-time clock, reporting play state, position, duration, volume,
// play mode and the song. Messages go out on its own thread, as the native library's do.
package com.garrafen.support.jdplay.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class StandInMusicPlayer {
    /** 14 characters starting "FE": the app uses it as the id of the type-254 device too. */
    public static final String UUID = "FE0012345678AB";
    public static final String NAME = "Living room music";
    private static final long REPLY_DELAY_MS = 20;
    private static final long TICK_MS = 1000;
    private static final int DEFAULT_DURATION = 200000;

    private static final StandInMusicPlayer INSTANCE = new StandInMusicPlayer();

    public static StandInMusicPlayer get() {
        return INSTANCE;
    }

    // ---- catalogue ----
    private static final class Song {
        final String id, name, singer, path;
        final int duration, sourceType;

        Song(String id, String name, String singer, int duration, int sourceType, String path) {
            this.id = id;
            this.name = name;
            this.singer = singer;
            this.duration = duration;
            this.sourceType = sourceType;
            this.path = path;
        }
    }

    private static final class Category {
        final String id, name;
        final int type;
        final List<Category> children;
        final List<Song> songs;

        Category(String id, String name, int type, List<Category> children, List<Song> songs) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.children = children;
            this.songs = songs;
        }
    }

    private static Song online(String id, String name, String singer, int seconds) {
        return new Song(id, name, singer, seconds * 1000, 2, "http://music.standin/" + id + ".mp3");
    }

    private static final List<Category> ROOT = Arrays.asList(
            new Category("pop", "Pop", 2, null, Arrays.asList(
                    online("s101", "Morning Light", "Lin Yue", 185),
                    online("s102", "Paper Boats", "Chen Hao", 212),
                    online("s103", "City Rain", "Lin Yue", 198),
                    online("s104", "Summer Road", "The Kites", 176))),
            new Category("classical", "Classical", 2, Arrays.asList(
                    new Category("piano", "Piano", 2, null, Arrays.asList(
                            online("s201", "Nocturne in Blue", "Wang Lei", 264),
                            online("s202", "Spring Etude", "Wang Lei", 151))),
                    new Category("strings", "Strings", 2, null, Arrays.asList(
                            online("s301", "Quartet No. 1", "Jade Quartet", 305),
                            online("s302", "Evening Serenade", "Jade Quartet", 233)))), null),
            new Category("local", "On the phone", 1, null, Arrays.asList(
                    new Song("l001", "Voice Memo Song", "Me", 95000, 1, "JdMusic_local:/sdcard/Music/memo.mp3"),
                    new Song("l002", "Home Video Tune", "Me", 120000, 1, "JdMusic_local:/sdcard/Music/tune.mp3"))));

    private static Category findCategory(List<Category> list, String id) {
        if (list == null || id == null) {
            return null;
        }
        for (Category c : list) {
            if (c.id.equals(id)) {
                return c;
            }
            Category found = findCategory(c.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Song findSong(List<Category> list, String id) {
        for (Category c : list) {
            if (c.songs != null) {
                for (Song s : c.songs) {
                    if (s.id.equals(id)) {
                        return s;
                    }
                }
            }
            if (c.children != null) {
                Song s = findSong(c.children, id);
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    // ---- state ----
    private final ScheduledExecutorService thread = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "jdplay2-stand-in");
            t.setDaemon(true);
            return t;
        }
    });
    private final Random random = new Random();
    private IJdPlayActionListener listener;
    private boolean online = true;
    private String selected;
    private int nextMsgId = 1;

    private JSONObject playlist;
    private List<JSONObject> songs = new ArrayList<>();
    private int index = -1;
    private int playstate;
    private int basePosition;
    private long startedAt;
    private int volume = 50;
    private String mode = "REPEAT_ALL";
    private ScheduledFuture<?> ticker;

    private StandInMusicPlayer() {
    }

    synchronized void setListener(IJdPlayActionListener cb) {
        listener = cb;
        announce();
    }

    synchronized void onNetChange(boolean up) {
        online = up;
        announce();
    }

    /** Tells the app the device list changed; it reads it back with devicesJson(). */
    private void announce() {
        if (listener != null) {
            thread.schedule(new Runnable() {
                @Override
                public void run() {
                    IJdPlayActionListener l = listener();
                    if (l != null) {
                        l.onDevicesStateChange();
                    }
                }
            }, REPLY_DELAY_MS, TimeUnit.MILLISECONDS);
        }
    }

    private synchronized IJdPlayActionListener listener() {
        return listener;
    }

    synchronized String devicesJson() {
        try {
            JSONObject device = new JSONObject()
                    .put("uuid", UUID)
                    .put("name", NAME)
                    .put("onlineStatus", online ? 1 : 0)
                    .put("softwareVersion", "JdPlay/Linux/21.3")
                    .put("hardwareVersion", new JSONObject().put("sn", "SN" + UUID.substring(4)).toString());
            return new JSONArray().put(device).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized int select(String uuid) {
        if (!UUID.equals(uuid)) {
            return -1;
        }
        selected = uuid;
        return 0;
    }

    /** Returns the message id in the upper 16 bits; the answer follows on the player's thread. */
    synchronized int publish(final String topic, String target, final int type, final int action, final String data) {
        final int msgId = nextMsgId;
        nextMsgId = nextMsgId % 0xFFFF + 1;
        final boolean reachable = JdPlay.TOPIC_TYPE_DC.equals(topic) && UUID.equals(selected) && online;
        thread.schedule(new Runnable() {
            @Override
            public void run() {
                IJdPlayActionListener l = listener();
                if (l == null) {
                    return;
                }
                if (!reachable) {
                    l.onPublishFailed(String.valueOf(msgId), -1);
                    return;
                }
                l.onPublished(String.valueOf(msgId), 0);
                try {
                    handle(msgId, type, action, data == null ? "" : data);
                } catch (JSONException | RuntimeException e) {
                    e.printStackTrace();
                    reply(msgId, type, action, "-1");
                }
            }
        }, REPLY_DELAY_MS, TimeUnit.MILLISECONDS);
        return msgId << 16;
    }

    synchronized void reset() {
        stopTicker();
        playlist = null;
        songs = new ArrayList<>();
        index = -1;
        playstate = 0;
        basePosition = 0;
        volume = 50;
        mode = "REPEAT_ALL";
        online = true;
    }

    // ---- requests (player thread) ----
    private synchronized void handle(int msgId, int type, int action, String data) throws JSONException {
        if (type != JdPlay.PAYLOAD_TYPE_MEDIA) {
            reply(msgId, type, action, "-1");
            return;
        }
        switch (action) {
            case JdPlay.MEDIA_GET_MUSIC_RESOURCE:
                reply(msgId, type, action, browse(data));
                break;
            case JdPlay.MEDIA_DATASOURCE:
                reply(msgId, type, action, "");
                setDatasource(data);
                break;
            case JdPlay.MEDIA_DATASOURCE_INDEX:
                reply(msgId, type, action, "");
                playAt(Integer.parseInt(data.trim()));
                break;
            case JdPlay.MEDIA_PLAY:
                reply(msgId, type, action, "");
                if (index >= 0 && playstate != 1) {
                    startedAt = System.currentTimeMillis();
                    playstate = 1;
                    startTicker();
                    event(JdPlay.MEDIA_PLAYSTATE, "1");
                }
                break;
            case JdPlay.MEDIA_PAUSE:
                reply(msgId, type, action, "");
                if (playstate == 1) {
                    basePosition = position();
                    playstate = 2;
                    stopTicker();
                    event(JdPlay.MEDIA_POSITION, String.valueOf(basePosition));
                    event(JdPlay.MEDIA_PLAYSTATE, "2");
                }
                break;
            case JdPlay.MEDIA_NEXT:
            case JdPlay.MEDIA_PREV:
                reply(msgId, type, action, "");
                if (!songs.isEmpty()) {
                    int step = action == JdPlay.MEDIA_NEXT ? 1 : -1;
                    playAt("SHUFFLE".equals(mode) ? random.nextInt(songs.size()) : (index + step + songs.size()) % songs.size());
                }
                break;
            case JdPlay.MEDIA_SEEK:
                reply(msgId, type, action, "");
                if (index >= 0) {
                    basePosition = Math.max(0, Math.min(Integer.parseInt(data.trim()), duration()));
                    startedAt = System.currentTimeMillis();
                    event(JdPlay.MEDIA_POSITION, String.valueOf(basePosition));
                }
                break;
            case JdPlay.MEDIA_VOLUME:
                volume = Math.max(0, Math.min(100, Integer.parseInt(data.trim())));
                reply(msgId, type, action, String.valueOf(volume));
                break;
            case JdPlay.MEDIA_GET_VOLUME:
                reply(msgId, type, action, String.valueOf(volume));
                break;
            case JdPlay.MEDIA_PLAYMODE:
                if (Arrays.asList("REPEAT_ALL", "REPEAT_ONE", "SHUFFLE").contains(data)) {
                    mode = data;
                }
                reply(msgId, type, action, mode);
                break;
            case JdPlay.MEDIA_POSITION:
                reply(msgId, type, action, String.valueOf(position()));
                break;
            case JdPlay.MEDIA_DURATION:
                reply(msgId, type, action, String.valueOf(duration()));
                break;
            case JdPlay.MEDIA_PLAYLIST:
                reply(msgId, type, action, playlist == null ? "" : playlist.put("pos", index).toString());
                break;
            case JdPlay.MEDIA_REPORT_STATES:
                reply(msgId, type, action, new JSONObject()
                        .put("playmode", mode)
                        .put("playstate", playstate)
                        .put("position", position())
                        .put("duration", duration())
                        .put("volume", volume)
                        .put("metadata", metadata()).toString());
                break;
            default:
                reply(msgId, type, action, "-1");
                break;
        }
    }

    /** A RequestParam JSON in, a JdplayEvent JSON out: a page of sub-categories or songs. */
    private String browse(String data) throws JSONException {
        JSONObject param = new JSONObject(data);
        String id = param.optString("id", "");
        List<Category> children;
        List<Song> list = null;
        if (id.isEmpty()) {
            children = ROOT;
        } else {
            Category c = findCategory(ROOT, id);
            if (c == null) {
                return new JSONObject().put("code", 404).put("data", "no category " + id).toString();
            }
            children = c.children;
            list = c.songs;
        }
        JSONObject pageInfo = param.optJSONObject("pageInfo");
        int pageIndex = pageInfo == null ? 1 : Math.max(1, pageInfo.optInt("pageIndex", 1));
        int pageSize = pageInfo == null ? Integer.MAX_VALUE : Math.max(1, pageInfo.optInt("pageSize", 30));
        int total = children != null ? children.size() : list.size();
        int from = (int) Math.min(total, (long) (pageIndex - 1) * pageSize);
        int to = (int) Math.min(total, (long) from + pageSize);
        JSONArray page = new JSONArray();
        for (int i = from; i < to; i++) {
            if (children != null) {
                Category c = children.get(i);
                page.put(new JSONObject().put("id", c.id).put("name", c.name).put("nextlevel", 1)
                        .put("songListType", c.type).put("imagePath", "").put("ext1", ""));
            } else {
                Song s = list.get(i);
                page.put(new JSONObject().put("songId", s.id).put("Name", s.name).put("singer", s.singer)
                        .put("imgPath", "").put("albumId", "").put("Path", s.path).put("sourceType", s.sourceType));
            }
        }
        String format = (children != null ? "category" : "songs") + (to >= total ? ":end" : "");
        return new JSONObject().put("code", 0).put("format", format).put("data", page.toString()).toString();
    }

    /** "epos=" {"md5","pos"} plays pos of the list held if md5 matches, else asks for the list; a list JSON replaces it. */
    private void setDatasource(String data) throws JSONException {
        if (data.startsWith("epos=")) {
            JSONObject epos = new JSONObject(data.substring(5));
            if (playlist != null && playlist.optString("md5").equals(epos.optString("md5")) && !songs.isEmpty()) {
                playAt(epos.optInt("pos"));
            } else {
                event(JdPlay.MEDIA_ON_DATASOURCE_MISMATCH, "");
            }
            return;
        }
        JSONObject list = new JSONObject(data);
        JSONArray array = list.optJSONArray("songs");
        if (array == null || array.length() == 0) {
            // A category given by id alone: the player fills in its songs.
            array = new JSONArray();
            Category c = findCategory(ROOT, list.optString("song_list_id"));
            if (c != null && c.songs != null) {
                for (Song s : c.songs) {
                    array.put(new JSONObject().put("song_id", s.id).put("song_name", s.name).put("singers", s.singer)
                            .put("source", s.sourceType).put("pic_url", "").put("album_id", "").put("song_url", s.path));
                }
            }
            list.put("songs", array);
        }
        playlist = list;
        songs = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            songs.add(array.getJSONObject(i));
        }
        playAt(list.optInt("pos", 0));
    }

    private void playAt(int i) throws JSONException {
        if (songs.isEmpty()) {
            return;
        }
        index = Math.max(0, Math.min(i, songs.size() - 1));
        basePosition = 0;
        startedAt = System.currentTimeMillis();
        playstate = 1;
        startTicker();
        event(JdPlay.MEDIA_METADATA, metadata().toString());
        event(JdPlay.MEDIA_DURATION, String.valueOf(duration()));
        event(JdPlay.MEDIA_POSITION, "0");
        event(JdPlay.MEDIA_PLAYSTATE, "1");
    }

    private JSONObject metadata() throws JSONException {
        JSONObject song = index >= 0 ? songs.get(index) : new JSONObject();
        return new JSONObject()
                .put("title", song.optString("song_name"))
                .put("artist", song.optString("singers"))
                .put("album", song.optString("album_id"))
                .put("albumUri", song.optString("pic_url"));
    }

    private int duration() {
        if (index < 0) {
            return 0;
        }
        Song s = findSong(ROOT, songs.get(index).optString("song_id"));
        return s == null ? DEFAULT_DURATION : s.duration;
    }

    private int position() {
        if (playstate != 1) {
            return basePosition;
        }
        return (int) Math.min(duration(), basePosition + System.currentTimeMillis() - startedAt);
    }

    private void startTicker() {
        if (ticker == null) {
            ticker = thread.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    tick();
                }
            }, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        }
    }

    private void stopTicker() {
        if (ticker != null) {
            ticker.cancel(false);
            ticker = null;
        }
    }

    /** Each second while playing: the position; at the end of a song the next one by the play mode. */
    private synchronized void tick() {
        if (playstate != 1) {
            return;
        }
        int position = position();
        event(JdPlay.MEDIA_POSITION, String.valueOf(position));
        if (position >= duration()) {
            event(JdPlay.MEDIA_ON_COMPLETE, "");
            try {
                if ("REPEAT_ONE".equals(mode)) {
                    playAt(index);
                } else if ("SHUFFLE".equals(mode)) {
                    playAt(random.nextInt(songs.size()));
                } else {
                    playAt((index + 1) % songs.size());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void reply(int msgId, int type, int action, String payload) {
        if (listener != null) {
            listener.onMessageArrived(msgId, System.currentTimeMillis(), (short) 0, type, action, payload);
        }
    }

    private void event(int action, String payload) {
        if (listener != null) {
            listener.onMessageArrived(0, System.currentTimeMillis(), (short) JdPlay.PAYLOAD_FLAG_EVENT,
                    JdPlay.PAYLOAD_TYPE_MEDIA, action, payload);
        }
    }
}
