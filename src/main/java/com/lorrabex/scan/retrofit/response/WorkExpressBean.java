/*
 * Carries the express settings between screens as a Parcelable, with the nested WxStoreBean
 * written as a parcelable of its own. writeToParcel and the Parcel constructor must keep the same
 * field order (type, store, logo URL), or the values shift into the wrong fields.
 */
package com.lorrabex.scan.retrofit.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A project's express settings: the type (1 reserve, 2 store, 3 express), the mini-program link
 * and the QR-code image.
 */
public class WorkExpressBean implements Parcelable {
    private Integer expressType;
    private WxStoreBean wxStore;
    private String expressLogoUrl;

    protected WorkExpressBean(Parcel in) {
        // readValue keeps a null type null, where readInt would have turned it into 0.
        expressType = (Integer) in.readValue(Integer.class.getClassLoader());
        // The class loader lets Parcel find WxStoreBean's CREATOR; a store written as null reads
        // back as null.
        wxStore = in.readParcelable(WxStoreBean.class.getClassLoader());
        expressLogoUrl = in.readString();
    }

    public Integer getExpressType() {
        return expressType;
    }

    /**
     * Takes a primitive int and boxes it, so this setter can never set the type back to null.
     */
    public void setExpressType(int expressType) {
        this.expressType = expressType;
    }

    public WxStoreBean getWxStore() {
        return wxStore;
    }

    public void setWxStore(WxStoreBean wxStore) {
        this.wxStore = wxStore;
    }

    public String getExpressLogoUrl() {
        return expressLogoUrl;
    }

    public void setExpressLogoUrl(String expressLogoUrl) {
        this.expressLogoUrl = expressLogoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(expressType);
        dest.writeParcelable(wxStore, flags);
        dest.writeString(expressLogoUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<WorkExpressBean> CREATOR = new Creator<WorkExpressBean>() {
        @Override
        public WorkExpressBean createFromParcel(Parcel in) {
            return new WorkExpressBean(in);
        }

        @Override
        public WorkExpressBean[] newArray(int size) {
            return new WorkExpressBean[size];
        }
    };
}
