/*
 * A category that can be passed between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the fields in the same order: id, name, ext1, nextlevel, songListType,
 * imagePath. The two must stay in step, because a Parcel is read back by position. CREATOR is the
 * hook the platform uses to rebuild instances and arrays.
 */
package com.garrafen.support.jdplay.api.data.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A music category as the player lists it. Browsing it (JdMusicResourceModel.requestCategory)
 * gives its sub-categories or its songs.
 */
public class BCategory implements Parcelable {
    private String id;
    private String name;
    /** Extra data of the player's source, handed back unchanged in requests. */
    private Object ext1;
    private int nextlevel;
    /** A SongListType id. */
    private int songListType;
    private String imagePath;

    public BCategory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getExt1() {
        return ext1;
    }

    public void setExt1(Object ext1) {
        this.ext1 = ext1;
    }

    public int getNextlevel() {
        return nextlevel;
    }

    public void setNextlevel(int nextlevel) {
        this.nextlevel = nextlevel;
    }

    /**
     * Turn this into an enum with SongListType.valueOf(int), which maps unknown ids to All.
     */
    public int getSongListType() {
        return songListType;
    }

    public void setSongListType(int songListType) {
        this.songListType = songListType;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // writeValue tags ext1 with its type, so it can hold any value Parcel supports. Any other
        // type makes the write throw.
        dest.writeValue(ext1);
        dest.writeInt(nextlevel);
        dest.writeInt(songListType);
        dest.writeString(imagePath);
    }

    BCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        // The class loader lets readValue rebuild a Parcelable or Serializable value held in ext1.
        ext1 = in.readValue(BCategory.class.getClassLoader());
        nextlevel = in.readInt();
        songListType = in.readInt();
        imagePath = in.readString();
    }

    public static final Creator<BCategory> CREATOR = new Creator<BCategory>() {
        @Override
        public BCategory createFromParcel(Parcel source) {
            return new BCategory(source);
        }

        @Override
        public BCategory[] newArray(int size) {
            return new BCategory[size];
        }
    };
}
