/* Stand-in for the AMap map SDK's MultiPointOverlay: many points under one icon. */
package com.amap.api.maps.model;

import java.util.List;

public class MultiPointOverlay extends MapOverlay {
    private final MultiPointOverlayOptions options;

    public MultiPointOverlay(MultiPointOverlayOptions options) {
        this.options = options;
    }

    public List<MultiPointItem> getItems() {
        return options.items;
    }
}
