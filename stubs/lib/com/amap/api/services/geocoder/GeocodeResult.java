/* Stand-in for the AMap search SDK's GeocodeResult (forward geocoding is not used). */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
