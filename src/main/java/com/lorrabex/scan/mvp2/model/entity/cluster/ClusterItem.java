/*
 * ClusterOverlay groups items by getClusterPosition alone; it never reads the title.
 */
package com.lorrabex.scan.mvp2.model.entity.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 可聚合显示在地图上的点
 */
public interface ClusterItem {
    LatLng getClusterPosition();

    String getClusterTitle();
}
