/*
 * Holds a tag's name and selected flag and passes them through a Parcel. The constructor reads the
 * name and then one byte, in the same order writeToParcel writes them. Parcel readers build
 * instances through CREATOR, because the constructor is protected.
 */
package com.lorrabex.scan.retrofit.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag of a category, and whether the project carries it.
 */
public class TagBean implements Parcelable {
    private String name;
    private boolean selected;

    protected TagBean(Parcel in) {
        name = in.readString();
        // The flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        selected = in.readByte() != 0;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TagBean> CREATOR = new Creator<TagBean>() {
        @Override
        public TagBean createFromParcel(Parcel in) {
            return new TagBean(in);
        }

        @Override
        public TagBean[] newArray(int size) {
            return new TagBean[size];
        }
    };
}
