/* Stand-in for the AMap location SDK's AMapLocation: a fix with its address, or an error code. */
package com.amap.api.location;

import android.location.Location;

/**
 * Holds only a POI name, an address and an error, while the SDK's AMapLocation also carries city,
 * district and more.
 */
public class AMapLocation extends Location {
    private String poiName;
    private String address;
    private int errorCode;
    private String errorInfo = "success";

    public AMapLocation(String provider) {
        super(provider);
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }
}
