/*
 * Gson fills the bean from the server. Only desc, contact, bgmName and tags have setters, so the
 * settings screen can change those in place while identity, cover, position, logos and link stay
 * read-only.
 */
package com.lorrabex.scan.retrofit.response;

import java.util.List;

/**
 * A project's editable settings as the settings screen loads them. Coordinates are 0 when unset.
 */
public class ProjectEditInfoBean {
    private long uid;
    private String modelName;
    private String desc;
    private String poiName;
    private String contact;
    private String bgmName;
    /**
     * The tag names; null when the reply has no tags field.
     */
    private List<String> tags;
    private String coverUrl;
    /**
     * Boxed, so a missing cover size stays null; unboxing it into an int would throw
     * NullPointerException.
     */
    private Integer coverWidth;
    private Integer coverHeight;
    private double latitude;
    private double longitude;
    private String apartmentLogoUrl;
    private String businessLogoUrl;
    private String link;

    public long getUid() {
        return uid;
    }

    public String getModelName() {
        return modelName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPoiName() {
        return poiName;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getBgmName() {
        return bgmName;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Stores the given list itself, so later changes to that list show through this bean.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public Integer getCoverWidth() {
        return coverWidth;
    }

    public Integer getCoverHeight() {
        return coverHeight;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getApartmentLogoUrl() {
        return apartmentLogoUrl;
    }

    public String getBusinessLogoUrl() {
        return businessLogoUrl;
    }

    public String getLink() {
        return link;
    }
}
