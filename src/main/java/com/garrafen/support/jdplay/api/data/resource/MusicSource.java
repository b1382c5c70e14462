/*
 * Maps stored int ids and SongListType values onto the three sources, and falls back to All on
 * unknown input.
 */
package com.garrafen.support.jdplay.api.data.resource;

/**
 * Where the player takes the songs of a list from.
 */
public enum MusicSource {
    All(0), Local(1), Online(2);

    private final int id;

    MusicSource(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** Unknown ids give All. */
    public static MusicSource valueOf(int id) {
        // This scans the three constants in order: 2 gives Online, while 7 or -1 gives All.
        for (MusicSource source : values()) {
            if (source.id == id) {
                return source;
            }
        }
        return All;
    }

    /**
     * A null type also gives All, because neither comparison matches.
     */
    public static MusicSource valueOf(SongListType type) {
        if (type == SongListType.Local) {
            return Local;
        } else if (type == SongListType.Online) {
            return Online;
        }
        return All;
    }
}
