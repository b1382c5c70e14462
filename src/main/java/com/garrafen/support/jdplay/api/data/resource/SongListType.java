package com.garrafen.support.jdplay.api.data.resource;

/**
 * The kind of a song list or category; only online lists come in pages.
 */
public enum SongListType {
    All(0, false), Local(1, false), Online(2, true);

    private final int id;
    private final boolean availablePage;

    SongListType(int id, boolean availablePage) {
        this.id = id;
        this.availablePage = availablePage;
    }

    public int getId() {
        return id;
    }

    public boolean isAvailablePage() {
        return availablePage;
    }

    /** Unknown ids give All. */
    public static SongListType valueOf(int id) {
        for (SongListType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return All;
    }
}
