package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.api.data.resource.BCategory;
import com.garrafen.support.jdplay.api.data.resource.EglSong;

import java.util.List;

/**
 * Answers of IJdMusicResourceModel, on the main thread.
 */
public interface IJdMusicResourceListener {

    /** code -2 is a time-out, -1 an unspecified failure, others come from the player. */
    void onFail(int code, String msg);

    void onGetCategoryList(List<BCategory> categories, boolean isTop, boolean hasNext);

    void onGetSongList(List<EglSong> songs, boolean isTop, boolean hasNext);
}
