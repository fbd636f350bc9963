/* Stand-in for the AMap map SDK's TileOverlayOptions. */
package com.amap.api.maps.model;

public class TileOverlayOptions {
    TileProvider provider;
    boolean visible = true;

    public TileOverlayOptions tileProvider(TileProvider provider) {
        this.provider = provider;
        return this;
    }

    public TileOverlayOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }
}
