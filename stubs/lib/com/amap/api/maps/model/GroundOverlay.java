/* Stand-in for the AMap map SDK's GroundOverlay: an image laid on bounds. */
package com.amap.api.maps.model;

public class GroundOverlay extends MapOverlay {
    private final GroundOverlayOptions options;

    public GroundOverlay(GroundOverlayOptions options) {
        this.options = options;
    }

    public LatLngBounds getBounds() {
        return options.bounds;
    }
}
