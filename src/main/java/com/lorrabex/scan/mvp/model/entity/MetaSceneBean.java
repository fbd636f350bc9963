package com.lorrabex.scan.mvp.model.entity;

/**
 * One meta scene committed to the server: a panorama already in object storage and where it was
 * taken (GPS, WGS-84).
 */
public class MetaSceneBean {
    public double height;
    public double latitude;
    public double longitude;
    public String originalUrl;
    public long shootingTime;
    /** "Landscape" (ground) or "Skyscape" (air). */
    public String sceneType;
}
