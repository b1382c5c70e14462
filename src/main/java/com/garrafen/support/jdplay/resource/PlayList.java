/*
 * Holds the songs and metadata of one play list and, in build, serializes them to the JSON sent to
 * the player. The md5 is taken over that JSON before md5 and pos are added, so it changes with
 * content but not with the current position. PlayListManager fills the fields, calls build and
 * compares getMd5 across loads; getJson returns the last built text.
 */
package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.util.NetUtils;
import com.garrafen.support.jdplay.api.data.resource.EglSong;
import com.garrafen.support.jdplay.api.data.resource.PageInfo;
import com.garrafen.support.jdplay.api.data.resource.SongListType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayList {
    private List<EglSong> songs;
    private long version = 0;
    private String listId;
    private int bindKey = -1;
    private int currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    private String json;
    private String md5 = "abc";
    private String name;
    private String listType;
    private String imgPath;
    private String ext1;
    private PageInfo pageInfo;

    public String getMd5() {
        return md5;
    }

    public PlayList() {
        songs = new ArrayList<>();
    }


    public void setSongs(List<EglSong> songs) {
        this.songs.clear();
        // The given songs are copied into this object's own list; null leaves it empty.
        if (songs != null) {
            this.songs.addAll(songs);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setExt1(String ext1) {
        this.ext1 = ext1;
    }

    public void setBindKey(int bindKey) {
        this.bindKey = bindKey;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public String getJson() {
        return json;
    }

    public EglSong getCurrentSong() {
        // Returns null unless 0 <= currentIndex < size; e.g. three songs with index 3, or the
        // default -1, give null.
        if (songs != null && songs.size() > 0 && currentIndex >= 0 && songs.size() > currentIndex) {
            return songs.get(currentIndex);
        } else {
            return null;
        }
    }

    public void build() {
        JSONObject json = new JSONObject();
        JSONArray songArray = new JSONArray();
        try {
            json.put("song_list_id", listId);
            json.put("song_list_type", listType);
            json.put("song_list_name", name);
            json.put("bind_key", bindKey);
            json.put("imgPath", imgPath);
            json.put("ext1", ext1);
            for (EglSong item : songs) {
                JSONObject songItem = new JSONObject();
                songItem.put("song_id", item.songId);
                songItem.put("song_name", item.Name);
                songItem.put("source", item.sourceType);
                songItem.put("singers", item.singer);
                songItem.put("pic_url", item.imgPath);
                songItem.put("album_id", item.albumId);
                // Source type 1 is sent with the prefix removed, the path resolved by
                // NetUtils.resolveUrl and islocal set to 1. Other sources send the path as is with
                // islocal 2.
                if (item.sourceType == 1) {
                    String parsedPath = item.Path;
                    if (item.Path.startsWith("JdMusic_local:")) {
                        //去掉本地音乐的前缀
                        parsedPath = item.Path.replace("JdMusic_local:", "");
                    }
                    parsedPath = NetUtils.resolveUrl(parsedPath);
                    songItem.put("song_url", parsedPath);
                    songItem.put("islocal", 1);
                } else {
                    songItem.put("song_url", item.Path);
                    songItem.put("islocal", 2);
                }
                songArray.put(songItem);
            }
            json.put("songs", songArray);
            // Hashing before md5 and pos are put keeps the hash independent of position: the same
            // songs loaded at index 0 or 5 give one md5.
            this.md5 = NetUtils.md5(json.toString());
            json.put("md5", md5);
            json.put("pos", currentIndex);
            //build page
            if (SongListType.valueOf(Integer.parseInt(listType)).isAvailablePage()) {
                //buildPage
                pageInfo = new PageInfo().edit().putAvailablePage(true).putAvailablePage(true).putPageIndex(1).putPageSize(30).commit();
            }
        } catch (JSONException e) {
            // Reached, for example, when listType is null or not decimal, since the page check
            // parses it; md5 and pos are already in json by then.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after any caught exception, so json always holds whatever was put before the
        // failure.
        this.json = json.toString();
    }


}
