/* Stand-in for the AMap map SDK's Marker. */
package com.amap.api.maps.model;

public class Marker extends MapOverlay {
    private LatLng position;
    private String title;
    private Object object;
    private float rotateAngle;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        position = options.position;
        title = options.title;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setRotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
    }

    /**
     * Only sets the flag read by isInfoWindowShown; AMap draws the info window.
     */
    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown && !isRemoved();
    }

    public void destroy() {
        remove();
    }
}
