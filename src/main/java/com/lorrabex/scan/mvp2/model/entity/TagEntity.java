/*
 * Makes a tag Parcelable: writeToParcel writes the name and then the flag as one byte, and the
 * Parcel constructor reads them back in that same order, so the two must change together.
 */
package com.lorrabex.scan.mvp2.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One tag and whether it is chosen; travels between screens in the "tags" extra.
 */
public class TagEntity implements Parcelable {
    public String name;
    public boolean isChecked;

    public TagEntity(String name, boolean isChecked) {
        this.name = name;
        this.isChecked = isChecked;
    }

    protected TagEntity(Parcel in) {
        this(in.readString(), in.readByte() != 0);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        // The flag is stored as 1 or 0 because the reading side treats any non-zero byte as
        // checked.
        dest.writeByte((byte) (isChecked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild single tags and arrays of tags from a Parcel.
     */
    public static final Creator<TagEntity> CREATOR = new Creator<TagEntity>() {
        @Override
        public TagEntity createFromParcel(Parcel in) {
            return new TagEntity(in);
        }

        @Override
        public TagEntity[] newArray(int size) {
            return new TagEntity[size];
        }
    };
}
