/* Stand-in for the AMap map SDK's Circle. */
package com.amap.api.maps.model;

public class Circle extends MapOverlay {
    private LatLng center;
    private double radius;

    public Circle(CircleOptions options) {
        center = options.center;
        radius = options.radius;
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    /**
     * Only stores the radius; AMap redraws the circle.
     */
    public void setRadius(double radius) {
        this.radius = radius;
    }
}
