/* Stand-in for the AMap map SDK's MarkerOptions. */
package com.amap.api.maps.model;

public class MarkerOptions {
    LatLng position;
    String title;

    /**
     * Icon, anchor, flatness and snippet are ignored here, unlike the SDK.
     */
    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }
}
