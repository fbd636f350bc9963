/*
 * Extends CategoryEntity with the category's tags and carries them across Parcel boundaries. The
 * parcel holds the parent's fields first and then the typed TagBean list, so the constructor and
 * writeToParcel must read and write in that same order.
 */
package com.lorrabex.scan.retrofit.response;

import android.os.Parcel;

import com.lorrabex.scan.mvp.model.entity.CategoryEntity;

import java.util.List;

/**
 * A tag category with its tags, marked as the project carries them.
 */
public class CategoryBean extends CategoryEntity {
    private List<TagBean> tags;

    protected CategoryBean(Parcel in) {
        super(in);
        tags = in.createTypedArrayList(TagBean.CREATOR);
    }

    public List<TagBean> getTags() {
        return tags;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(tags);
    }

    /**
     * This own CREATOR makes Parcel readers produce a CategoryBean, with its tags, rather than the
     * parent type.
     */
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
