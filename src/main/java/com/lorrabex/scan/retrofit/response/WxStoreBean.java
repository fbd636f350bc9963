/*
 * Holds the three strings of a mini-program link and moves them through a Parcel, alone or inside
 * WorkExpressBean. The public no-argument constructor lets a screen build one and fill it through
 * the setters. The Parcel constructor reads appId, originId and path in the same order
 * writeToParcel writes them.
 */
package com.lorrabex.scan.retrofit.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A project's mini-program link: app id, origin id and page path.
 */
public class WxStoreBean implements Parcelable {
    private String appId;
    private String originId;
    private String path;

    public WxStoreBean() {
    }

    protected WxStoreBean(Parcel in) {
        appId = in.readString();
        originId = in.readString();
        path = in.readString();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getOriginId() {
        return originId;
    }

    public void setOriginId(String originId) {
        this.originId = originId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back null after a round trip.
        dest.writeString(appId);
        dest.writeString(originId);
        dest.writeString(path);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WxStoreBean> CREATOR = new Creator<WxStoreBean>() {
        @Override
        public WxStoreBean createFromParcel(Parcel in) {
            return new WxStoreBean(in);
        }

        @Override
        public WxStoreBean[] newArray(int size) {
            return new WxStoreBean[size];
        }
    };
}
