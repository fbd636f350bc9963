package com.lorrabex.scan.mvp.model.entity;

/**
 * One option of a popup list: its value and the drawable resource id of its icon, written as a
 * decimal string.
 */
public class PopupWindowAdapterData {
    public String data;
    public String imgDrawableId;

    public PopupWindowAdapterData(String data, String imgDrawableId) {
        this.data = data;
        this.imgDrawableId = imgDrawableId;
    }
}
