/*
 * Describes one image overlay from getMapOverlays: its URL, corner bounds, visibility and stacking
 * order.
 */
package com.lorrabex.scan.retrofit.response;

/**
 * 地图叠加层：southWest / northEast 为 [经度, 纬度]
 */
public class MapOverlayBean {
    private long id;
    private String bizType;
    private String url;
    /**
     * Index 0 is longitude and index 1 is latitude, the reverse of the LatLng constructor's
     * latitude-first order.
     */
    private double[] southWest;
    private double[] northEast;
    private boolean visible;
    private float zIndex;

    public long getId() {
        return id;
    }

    public String getBizType() {
        return bizType;
    }

    public String getUrl() {
        return url;
    }

    public double[] getSouthWest() {
        return southWest;
    }

    public double[] getNorthEast() {
        return northEast;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getzIndex() {
        return zIndex;
    }
}
