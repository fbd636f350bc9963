package com.lorrabex.scan.retrofit.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A tag category with its tags, marked as the project carries them.
 */
public class CategoryBean implements Parcelable {
    private int id;
    private String name;
    private List<TagBean> tags;

    protected CategoryBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        tags = in.createTypedArrayList(TagBean.CREATOR);
    }

    public List<TagBean> getTags() {
        return tags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeTypedList(tags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };
}
