/*
 * Holds one scene point as the panorama-earth calls return it; its metaSceneId is the key that
 * getScene and getGoods take back. Gson skips the transient map coordinate, so it stays null until
 * it is set after parsing.
 */
package com.lorrabex.scan.retrofit.response;

import com.amap.api.maps.model.LatLng;

/**
 * 全景地球上的一个场景点（经纬度为 GPS 坐标）
 */
public class DistributeDataBean {
    private long metaSceneId;
    private double latitude;
    private double longitude;
    private String sceneType;
    private boolean openShopping;
    /** 高德地图坐标，由 presenter 转换填入 */
    public transient LatLng aMapLatLng;

    public long getMetaSceneId() {
        return metaSceneId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getSceneType() {
        return sceneType;
    }

    public boolean isOpenShopping() {
        return openShopping;
    }
}
