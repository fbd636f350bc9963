/* Stand-in for the AMap map SDK's MultiPointItem. */
package com.amap.api.maps.model;

public class MultiPointItem {

    public MultiPointItem(LatLng latLng) {
    }
}
