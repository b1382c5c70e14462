/*
 * Checks under Robolectric that a built PlayList yields JSON carrying the list id, the position,
 * the md5 and one entry per song. A local song's path becomes an http URL, while an online song's
 * URL is kept as is. It also pins down that the md5 depends on the songs and their order but not
 * on the current index, and is 32 characters long.
 */
package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.api.data.resource.EglSong;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The playlist the player is sent: its JSON, local songs' URLs, and the md5 that names the list. */
@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

    /**
     * The singer is fixed; source 1 gives islocal 1 and source 2 gives islocal 2, as the
     * assertions below show.
     */
    private static EglSong song(String id, String name, int source, String path) {
        EglSong s = new EglSong();
        s.songId = id;
        s.Name = name;
        s.singer = "Lin Yue";
        s.sourceType = source;
        s.Path = path;
        return s;
    }

    /**
     * build() runs last, after every field is set, as in each test here.
     */
    private static PlayList list(int pos, EglSong... songs) {
        PlayList list = new PlayList();
        list.setListId("pop");
        list.setListType("2");
        list.setName("Pop");
        list.setSongs(Arrays.asList(songs));
        list.setCurrentIndex(pos);
        list.build();
        return list;
    }

    @Test
    public void buildsTheListJsonWithLocalSongsServedByThePhone() throws Exception {
        EglSong online = song("s101", "Morning Light", 2, "http://music.example/s101.mp3");
        EglSong local = song("l001", "Voice Memo Song", 1, "JdMusic_local:/sdcard/Music/memo.mp3");
        // Position 1 selects the second song, so getCurrentSong must return the local one.
        PlayList list = list(1, online, local);
        JSONObject json = new JSONObject(list.getJson());
        assertEquals("pop", json.getString("song_list_id"));
        assertEquals(1, json.getInt("pos"));
        assertEquals(list.getMd5(), json.getString("md5"));
        JSONArray songs = json.getJSONArray("songs");
        assertEquals(2, songs.getJSONObject(0).getInt("islocal"));
        assertEquals("http://music.example/s101.mp3", songs.getJSONObject(0).getString("song_url"));
        assertEquals(1, songs.getJSONObject(1).getInt("islocal"));
        String url = songs.getJSONObject(1).getString("song_url");
        // Only the scheme and the file path are checked; the part in between is not fixed by this
        // test.
        assertTrue(url, url.startsWith("http://") && url.endsWith("/sdcard/Music/memo.mp3"));
        assertEquals(local, list.getCurrentSong());
    }

    @Test
    public void theMd5NamesTheSongsNotThePosition() {
        EglSong a = song("s101", "Morning Light", 2, "http://music.example/s101.mp3");
        EglSong b = song("s102", "Paper Boats", 2, "http://music.example/s102.mp3");
        // The same songs at another position give the same md5, while swapping the two songs
        // changes it.
        assertEquals(list(0, a, b).getMd5(), list(1, a, b).getMd5());
        assertNotEquals(list(0, a, b).getMd5(), list(0, b, a).getMd5());
        assertEquals(32, list(0, a).getMd5().length());

        PlayList untyped = new PlayList();  // a list without a type is still built
        untyped.setSongs(Arrays.asList(a));
        // No list id, type or name is set before build(), yet the JSON still carries an md5 key.
        untyped.build();
        assertTrue(untyped.getJson().contains("\"md5\""));
    }
}
