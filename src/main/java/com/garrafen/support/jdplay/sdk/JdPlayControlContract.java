package com.garrafen.support.jdplay.sdk;

import com.garrafen.support.jdplay.api.data.JdSong;

import java.util.List;

/**
 * Playback control of the selected player. The view's setters are called on the main thread.
 */
public interface JdPlayControlContract {

    interface View {
        /** 0-100. */
        void setVolume(int volume);

        /** Position as a percentage of the duration, 0-100. */
        void setSeekProgress(int progress);

        /** Milliseconds. */
        void setPosition(int position);

        /** Milliseconds. */
        void setDuration(int duration);

        /** true while playing. */
        void setPlayOrPause(boolean isPlaying);

        /** "REPEAT_ALL", "REPEAT_ONE" or "SHUFFLE" ("" before the player told it). */
        void setPlayMode(String mode);

        void setSongName(String name);

        void setSingerName(String name);

        /** A cover url, or "airplay" for the default picture. */
        void setAlbumPic(String url);

        void setPlaylist(List<JdSong> playlist);

        void setPlaylistPosition(int position);
    }

    interface Presenter {
        /** @param progress percentage of the duration */
        void seekTo(int progress);

        void setVolume(int volume);

        void playPlaylistWithPos(int position);

        void changePlayMode();

        void prev();

        void togglePlay();

        void next();

        void getPlayList();
    }
}
