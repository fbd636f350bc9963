/* Stand-in for the AMap map SDK's MultiPointOverlayOptions. */
package com.amap.api.maps.model;

import java.util.List;

public class MultiPointOverlayOptions {
    List<MultiPointItem> items;

    /**
     * Icon and anchor ignored here, unlike the SDK.
     */
    public MultiPointOverlayOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MultiPointOverlayOptions anchor(float u, float v) {
        return this;
    }

    public void setMultiPointItems(List<MultiPointItem> items) {
        this.items = items;
    }
}
