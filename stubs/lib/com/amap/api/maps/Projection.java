/* Stand-in for the AMap map SDK's Projection: screen points to map positions around the camera. */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

/**
 * Uses a linear offset from the camera target, with no Mercator stretch or bearing, unlike the
 * SDK's projection.
 */
public class Projection {
    private static final double METRES_PER_DEGREE = 111320;
    private final AMap map;

    Projection(AMap map) {
        this.map = map;
    }

    public LatLng fromScreenLocation(Point point) {
        LatLng target = map.getCameraPosition().target;
        double scale = map.getScalePerPixel();
        double dx = point.x - map.width() / 2.0, dy = point.y - map.height() / 2.0;
        return new LatLng(target.latitude - dy * scale / METRES_PER_DEGREE,
                target.longitude + dx * scale / (METRES_PER_DEGREE * Math.cos(Math.toRadians(target.latitude))));
    }

    public Point toScreenLocation(LatLng latLng) {
        LatLng target = map.getCameraPosition().target;
        double scale = map.getScalePerPixel();
        double dx = (latLng.longitude - target.longitude) * METRES_PER_DEGREE * Math.cos(Math.toRadians(target.latitude)) / scale;
        double dy = (target.latitude - latLng.latitude) * METRES_PER_DEGREE / scale;
        return new Point((int) Math.round(map.width() / 2.0 + dx), (int) Math.round(map.height() / 2.0 + dy));
    }
}
