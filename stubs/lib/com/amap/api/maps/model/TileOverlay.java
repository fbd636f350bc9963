/* Stand-in for the AMap map SDK's TileOverlay. */
package com.amap.api.maps.model;

public class TileOverlay extends MapOverlay {
    private final TileProvider provider;
    private boolean visible;

    public TileOverlay(TileOverlayOptions options) {
        provider = options.provider;
        visible = options.visible;
    }

    public TileProvider getTileProvider() {
        return provider;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Only stores the flag; AMap shows or hides the tiles.
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
