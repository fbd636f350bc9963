/*
 * Carries one search hit and exposes it to clustering through ClusterItem, which sees only the
 * title and the converted coordinate.
 */
package com.lorrabex.scan.retrofit.response;

import com.amap.api.maps.model.LatLng;
import com.lorrabex.scan.mvp2.model.entity.cluster.ClusterItem;

/**
 * 地图搜索结果（经纬度为 GPS 坐标），在地图上聚合显示
 */
public class MapSearchBean implements ClusterItem {
    private String title;
    private String coverUrl;
    private double latitude;
    private double longitude;
    /** 高德地图坐标，由 presenter 转换填入 */
    public transient LatLng aMapLatLng;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    @Override
    public LatLng getClusterPosition() {
        // Returns null until aMapLatLng is assigned after parsing, because Gson skips transient
        // fields.
        return aMapLatLng;
    }

    @Override
    public String getClusterTitle() {
        return title;
    }
}
