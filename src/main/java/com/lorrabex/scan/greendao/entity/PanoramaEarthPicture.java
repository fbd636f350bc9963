/*
 * Plain mutable holder for one panorama row, stored by PanoramaEarthPictureDao as registered in
 * DaoSession. Only the private fields go through the constructor and accessors; progress and index
 * are public and set directly by whoever shows the picture.
 */
package com.lorrabex.scan.greendao.entity;

/**
 * A local panorama waiting to be published as a meta scene: its file, its GPS (WGS-84) position
 * and altitude, and its upload state.
 */
public class PanoramaEarthPicture {
    /**
     * Null until the row is stored.
     */
    private Long id;
    private String path;
    private String sceneType;
    /**
     * Latitude, longitude and altitude are plain doubles with no range check.
     */
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Set independently of ossPath; this class does not keep the two in step.
     */
    private boolean uploaded;
    private String ossPath;
    private long shootingTime;

    /** Upload progress in percent, -1 when the last try failed; not stored. */
    public int progress;
    /** The number shown on the grid and the map, from 1; not stored. */
    public int index;

    /**
     * Leaves references null, numbers 0 and uploaded false, so progress reads 0 rather than -1.
     */
    public PanoramaEarthPicture() {
    }

    /**
     * Does not touch progress or index, which start at 0. latitude comes before longitude, and
     * these two adjacent doubles still compile if swapped.
     */
    public PanoramaEarthPicture(Long id, String path, String sceneType, double latitude, double longitude,
                                double altitude, boolean uploaded, String ossPath, long shootingTime) {
        this.id = id;
        this.path = path;
        this.sceneType = sceneType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.uploaded = uploaded;
        this.ossPath = ossPath;
        this.shootingTime = shootingTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSceneType() {
        return sceneType;
    }

    public void setSceneType(String sceneType) {
        this.sceneType = sceneType;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public boolean getUploaded() {
        return uploaded;
    }

    public void setUploaded(boolean uploaded) {
        this.uploaded = uploaded;
    }

    public String getOssPath() {
        return ossPath;
    }

    public void setOssPath(String ossPath) {
        this.ossPath = ossPath;
    }

    public long getShootingTime() {
        return shootingTime;
    }

    public void setShootingTime(long shootingTime) {
        this.shootingTime = shootingTime;
    }
}
