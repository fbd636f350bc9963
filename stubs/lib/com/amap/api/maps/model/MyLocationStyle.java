/* Stand-in for the AMap map SDK's MyLocationStyle. */
package com.amap.api.maps.model;

public class MyLocationStyle {
    public static final int LOCATION_TYPE_LOCATE = 1;
    public static final int LOCATION_TYPE_LOCATION_ROTATE = 4;
    public int type = LOCATION_TYPE_LOCATION_ROTATE;
    public long interval = 1000;

    public MyLocationStyle myLocationType(int type) {
        this.type = type;
        return this;
    }

    public MyLocationStyle interval(long interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Ignored here; the SDK keeps whether to show the dot.
     */
    public MyLocationStyle showMyLocation(boolean show) {
        return this;
    }
}
