/*
 * One group of map points, created only inside this package because the constructor is
 * package-private; its count is the size of the live list that getClusterItems hands out for
 * filling.
 */
package com.lorrabex.scan.mvp2.model.entity.cluster;

import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个聚合点：中心为第一个点的位置
 */
public class Cluster {
    private final LatLng centerLatLng;
    private final List<ClusterItem> clusterItems = new ArrayList<>();

    Cluster(LatLng centerLatLng) {
        this.centerLatLng = centerLatLng;
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public int getClusterCount() {
        return clusterItems.size();
    }

    public List<ClusterItem> getClusterItems() {
        return clusterItems;
    }
}
