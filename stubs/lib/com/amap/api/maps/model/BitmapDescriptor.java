/* Stand-in for the AMap map SDK's BitmapDescriptor: an icon, which the map does not draw. */
package com.amap.api.maps.model;

public class BitmapDescriptor {
}
