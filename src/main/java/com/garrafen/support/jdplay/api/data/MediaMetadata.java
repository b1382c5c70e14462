package com.garrafen.support.jdplay.api.data;

/**
 * The song a player is on (MEDIA_METADATA payload, also inside MEDIA_REPORT_STATES).
 */
public class MediaMetadata {
    private String title;
    private String artist;
    /** Cover picture url; empty when the song has none. */
    private String albumUri;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbumUri() {
        return albumUri;
    }

    public void setAlbumUri(String albumUri) {
        this.albumUri = albumUri;
    }
}
