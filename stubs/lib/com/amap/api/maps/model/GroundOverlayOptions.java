/* Stand-in for the AMap map SDK's GroundOverlayOptions. */
package com.amap.api.maps.model;

public class GroundOverlayOptions {
    LatLngBounds bounds;
    BitmapDescriptor image;
    boolean visible = true;
    float zIndex;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    public GroundOverlayOptions image(BitmapDescriptor image) {
        this.image = image;
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
