package com.lorrabex.scan.retrofit.response;

/**
 * A set of capture equipment registered on the server: the camera and the Bluetooth receivers.
 */
public class PhotographicEquipmentBean {
    public long uid;
    /** The owner's uid. */
    public long clientUid;
    public String equipmentName;
    public String imei;
    public String equipmentMac;
    public String spareEquipmentMac;
    public String cameraMac;
    public String cameraSerialNumber;
    public boolean disabled;
}
