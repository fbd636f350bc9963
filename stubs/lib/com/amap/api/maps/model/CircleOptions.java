/* Stand-in for the AMap map SDK's CircleOptions. */
package com.amap.api.maps.model;

public class CircleOptions {
    LatLng center;
    double radius;

    /**
     * Stroke and fill are ignored here, unlike the SDK.
     */
    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
