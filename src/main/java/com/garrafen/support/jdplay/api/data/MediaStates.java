/*
 * A mutable holder for one player's media state, with int codes for the play state. Each value has
 * its own setter, so a partial update leaves the other values unchanged. A fresh instance reads as
 * stopped, with position, duration and volume at zero and a null play mode and metadata.
 */
package com.garrafen.support.jdplay.api.data;

/**
 * What the selected player last reported: kept by JdPlay from media messages, or parsed whole
 * from a MEDIA_REPORT_STATES payload.
 */
public class MediaStates {
    /**
     * Codes for playstate. The control presenter treats only PLAYING as playing, so both PAUSED
     * and STOPPED show the play button.
     */
    public static final int PLAYSTATE_STOPPED = 0;
    public static final int PLAYSTATE_PLAYING = 1;
    public static final int PLAYSTATE_PAUSED = 2;

    /** "REPEAT_ALL", "REPEAT_ONE" or "SHUFFLE". */
    private String playmode;
    /**
     * Null until set; the control presenter replaces a null with an empty MediaMetadata before
     * showing it.
     */
    private MediaMetadata metadata;
    private int playstate;
    /** Milliseconds. */
    private int position;
    private int duration;
    /** 0-100. */
    private int volume;

    public String getPlaymode() {
        return playmode;
    }

    public void setPlaymode(String playmode) {
        this.playmode = playmode;
    }

    public MediaMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(MediaMetadata metadata) {
        this.metadata = metadata;
    }

    public int getPlaystate() {
        return playstate;
    }

    public void setPlaystate(int playstate) {
        this.playstate = playstate;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
