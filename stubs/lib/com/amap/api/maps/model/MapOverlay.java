/* Part of the AMap map SDK stand-in (no SDK counterpart): what AMap holds; removed ones are gone. */
package com.amap.api.maps.model;

public abstract class MapOverlay {
    private boolean removed;

    public void remove() {
        removed = true;
    }

    public boolean isRemoved() {
        return removed;
    }
}
