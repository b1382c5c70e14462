package com.garrafen.support.jdplay.api.data;

/**
 * One entry of the player's playlist: the two keys of the playlist JSON (see resource.PlayList) the
 * screens show; the other keys are skipped when parsing.
 */
public class JdSong {
    public String song_name;
    public String singers;
}
