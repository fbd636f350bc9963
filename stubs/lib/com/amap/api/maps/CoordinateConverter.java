/*
 * Stand-in for the AMap map SDK's CoordinateConverter: GPS (WGS-84) to the map's GCJ-02, computed
 * as the exact inverse of the app's GPSTransformation.gcj02_To_Gps84 (solved by iteration).
 */
package com.amap.api.maps;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.lorrabex.scan.utils.GPSTransformation;

public class CoordinateConverter {

    public enum CoordType {GPS}

    private LatLng source;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        return this;
    }

    public CoordinateConverter coord(LatLng latLng) {
        source = latLng;
        return this;
    }

    public LatLng convert() {
        double lat = source.latitude, lng = source.longitude;
        for (int i = 0; i < 30; i++) {
            double[] back = GPSTransformation.gcj02_To_Gps84(lat, lng);
            lat += source.latitude - back[0];
            lng += source.longitude - back[1];
        }
        return new LatLng(lat, lng);
    }
}
