/*
 * Holds one picture's file path, file name, camera height, project and standing position, and
 * carries them between screens and services as a Parcelable. The parcel constructor reads the
 * fields in exactly the order writeToParcel writes them, so any new field must be added at the
 * same place in both.
 */
package com.jalnevo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture taken by the camera and kept on the phone.
 */
public class ImageRow implements Parcelable {
    private String filePath;
    /** The local project it belongs to, null outside a project. */
    private Long projectUid;
    private String saveFileName;
    /** The camera's height above the floor, in mm. */
    private String height;
    /** The standing position it was taken at, 0 for none. */
    private long locationId;

    public ImageRow() {
    }

    protected ImageRow(Parcel in) {
        filePath = in.readString();
        // projectUid goes through readValue/writeValue rather than readLong/writeLong so that a
        // null project survives the round trip.
        projectUid = (Long) in.readValue(Long.class.getClassLoader());
        saveFileName = in.readString();
        height = in.readString();
        locationId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeValue(projectUid);
        dest.writeString(saveFileName);
        dest.writeString(height);
        dest.writeLong(locationId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field to rebuild an ImageRow from a parcel, for example when a
     * receiver calls getParcelableExtra.
     */
    public static final Creator<ImageRow> CREATOR = new Creator<ImageRow>() {
        @Override
        public ImageRow createFromParcel(Parcel in) {
            return new ImageRow(in);
        }

        @Override
        public ImageRow[] newArray(int size) {
            return new ImageRow[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public Long getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(Long projectUid) {
        this.projectUid = projectUid;
    }

    public String getSaveFileName() {
        return saveFileName;
    }

    public void setSaveFileName(String saveFileName) {
        this.saveFileName = saveFileName;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public long getLocationId() {
        return locationId;
    }

    public void setLocationId(long locationId) {
        this.locationId = locationId;
    }
}
