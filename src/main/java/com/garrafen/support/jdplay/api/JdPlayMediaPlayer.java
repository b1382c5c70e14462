package com.garrafen.support.jdplay.api;

/**
 * Playback commands for the selected player, sent on its control topic. The player answers with
 * media messages (position, duration, volume, play mode, metadata, play state).
 */
public class JdPlayMediaPlayer {

    /** A playlist JSON, or "epos=" + {"md5","pos"} to play position pos of the list the player holds. */
    public static int setDatasource(String data) {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_DATASOURCE, data, 0);
    }

    public static int play() {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_PLAY, "", 0);
    }

    public static int pause() {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_PAUSE, "", 0);
    }

    public static int next() {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_NEXT, "", 0);
    }

    public static int prev() {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_PREV, "", 0);
    }

    /** @param position milliseconds from the start of the song */
    public static int seekTo(int position) {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_SEEK, position);
    }

    /** @param volume 0-100 */
    public static int setVolume(int volume) {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_VOLUME, volume);
    }

    /** @param mode "REPEAT_ALL", "REPEAT_ONE" or "SHUFFLE" */
    public static int setPlayMode(String mode) {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_PLAYMODE, mode, 0);
    }

    /** Plays entry index of the player's current list. */
    public static int playIndex(int index) {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_DATASOURCE_INDEX, index);
    }

    /** Asks the player to report all its states at once (MEDIA_REPORT_STATES). */
    public static int requestStates() {
        return JdPlay.publishMedia(JdPlay.TOPIC_TYPE_DC, JdPlay.TARGET_DEFAULT, JdPlay.MEDIA_REPORT_STATES, "", 0);
    }
}
