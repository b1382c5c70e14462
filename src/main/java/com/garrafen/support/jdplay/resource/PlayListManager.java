/*
 * Process-wide holder of the current PlayList: loadList overwrites every field of the one shared
 * list, rebuilds its JSON and fires callbacks. List-changed callbacks run only when the md5
 * differs from the previous load. Song-changed callbacks run on every load with the current song,
 * which may be null.
 */
package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;

public class PlayListManager {
    private static PlayListManager instance = new PlayListManager();

    public static PlayListManager getInstance() {
        if (instance == null) {
            instance = new PlayListManager();
        }
        return instance;
    }


    private PlayListManager() {

    }


    public enum PlayMode {
        /**
         * Each mode pairs a label with an int value.
         */
        LOOP_LIST("REPEAT_ALL", 0), LOOP_SINGLE("REPEAT_ONE", 1), SHUFFLE("SHUFFLE", 2);
        private int value;
        private String label;

        PlayMode(String label, int value) {
            this.value = value;
            this.label = label;
        }
    }

    /**
     * md5 of the previous load; it is null before the first load, so the first load always counts
     * as changed.
     */
    private String lastMd5;
    private PlayMode playMode = PlayMode.LOOP_LIST;
    private List<PlayModeCallBack> modeCallbacks = new ArrayList<>();

    public interface PlayModeCallBack {

    }

    /**
     * 歌单变化回调
     */
    public interface PlayListCallback {
        void onListChanged();
    }

    private List<PlayListCallback> listCallbacks = new ArrayList<>();

    /**
     * 歌曲变化回调
     */
    public interface PlaySongCallback {
        void onSongChanged(EglSong song);
    }

    private List<PlaySongCallback> songCallbacks = new ArrayList<>();

    private PlayList currentList = new PlayList();

    private void notifyListChanged() {
        if (listCallbacks == null || listCallbacks.size() == 0) {
            return;
        }
        for (PlayListCallback item : listCallbacks) {
            item.onListChanged();
        }
    }

    private void notifySongChanged() {
        if (songCallbacks == null || songCallbacks.size() == 0) {
            return;
        }
        for (PlaySongCallback item : songCallbacks) {
            // getCurrentSong is re-read for each callback and gives null when the index is out of
            // range.
            item.onSongChanged(getCurrentSong());
        }
    }

    /**
     * 加载歌单
     *
     * @param songList     歌曲列表
     * @param listName     歌单名字
     * @param listId       歌单id
     * @param listCategory 歌单类别
     * @param listImgPath  歌单图片
     * @param listExt1     ext1信息
     * @param bindKey      绑定键值
     * @param currentIndex 初始播放序号
     */
    public synchronized void loadList(List<EglSong> songList, String listName, String listId, String listCategory,
                                      String listImgPath, String listExt1, int bindKey, int currentIndex) {
        // Synchronized on the manager so two loads do not interleave their field writes, build and
        // notifications.
        currentList.setCurrentIndex(currentIndex);
        currentList.setBindKey(bindKey);
        currentList.setExt1(listExt1);
        currentList.setImgPath(listImgPath);
        currentList.setListId(listId);
        currentList.setName(listName);
        currentList.setListType(listCategory);
        currentList.setSongs(songList);
        currentList.build();
        refreshMd5();
        // Fires even when only the index changed: the same songs reloaded at another position keep
        // the md5 but move the current song.
        notifySongChanged();

    }

    private void refreshMd5() {
        currentList.build();
        String md5 = currentList.getMd5();
        boolean changed = !md5.equals(lastMd5);
        lastMd5 = md5;
        // List callbacks fire only on a content change, e.g. a song added or the list renamed,
        // since both alter the hashed JSON.
        if (changed) {
            notifyListChanged();
        }

    }

    public EglSong getCurrentSong() {
        return currentList.getCurrentSong();
    }

    public PlayList getCurrentList() {
        return currentList;
    }
}
