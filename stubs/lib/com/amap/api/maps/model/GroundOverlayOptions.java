/* Stand-in for the AMap map SDK's GroundOverlayOptions. */
package com.amap.api.maps.model;

public class GroundOverlayOptions {
    LatLngBounds bounds;

    public GroundOverlayOptions positionFromBounds(LatLngBounds bounds) {
        this.bounds = bounds;
        return this;
    }

    /**
     * Image, visibility, z-index ignored here, unlike the SDK.
     */
    public GroundOverlayOptions image(BitmapDescriptor image) {
        return this;
    }

    public GroundOverlayOptions visible(boolean visible) {
        return this;
    }

    public GroundOverlayOptions zIndex(float zIndex) {
        return this;
    }
}
