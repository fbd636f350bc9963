/* Stand-in for the AMap map SDK's UiSettings: keeps which map controls are on. */
package com.amap.api.maps;

public class UiSettings {
    boolean zoomControls = true, scaleControls, rotateGestures = true, myLocationButton;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setScaleControlsEnabled(boolean enabled) {
        scaleControls = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
