package com.garrafen.support.jdplay.resource;

import com.garrafen.support.jdplay.api.data.resource.BCategory;

/**
 * Browses the selected player's music: categories and their songs, page by page.
 */
public interface IJdMusicResourceModel {

    /** Asks for the next page of the last request. */
    int requestLast(IJdMusicResourceListener callBack);

    /** Asks for the content of category (null: the top categories). */
    int requestCategory(BCategory category, IJdMusicResourceListener callBack);
}
