/* Stand-in for the AMap map SDK's TileProvider. */
package com.amap.api.maps.model;

public interface TileProvider {
}
