package com.garrafen.support.jdplay.api.data.resource;

/**
 * A song as the player lists it in a category. sourceType 1 is a song stored on the phone
 * (Path "JdMusic_local:" + file path).
 */
public class EglSong {
    public String songId;
    public String Name;
    public String singer;
    public String imgPath;
    public String albumId;
    public String Path;
    public int sourceType;
}
