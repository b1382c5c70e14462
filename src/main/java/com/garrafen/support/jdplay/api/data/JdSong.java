package com.garrafen.support.jdplay.api.data;

/**
 * One entry of the player's playlist, in the keys of the playlist JSON (see resource.PlayList).
 */
public class JdSong {
    public String song_id;
    public String song_name;
    public String singers;
    public String pic_url;
    public String album_id;
    public String song_url;
    public int source;
    public int islocal;
}
