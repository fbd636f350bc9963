/*
 * Carries a tag category as a Parcelable, so it can travel in an Intent or Bundle; the Parcel
 * constructor and writeToParcel handle the same two fields in the same order.
 */
package com.lorrabex.scan.mvp.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag category: its id and name.
 */
public class CategoryEntity implements Parcelable {
    private int id;
    private String name;

    /**
     * Reads id, then name, which is the order writeToParcel writes them; changing one side without
     * the other would scramble the fields.
     */
    protected CategoryEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances from a Parcel through this public static CREATOR; newArray
     * supplies the typed array for arrays of categories.
     */
    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        @Override
        public CategoryEntity createFromParcel(Parcel in) {
            return new CategoryEntity(in);
        }

        @Override
        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };
}
