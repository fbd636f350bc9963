package com.lorrabex.scan.mvp.model.entity;

/**
 * A device the app talks to: a camera (username = serial, num = its password) or a Bluetooth
 * receiver (mac only).
 */
public class DeviceInfo {
    public String mac;
    public String username;
    public String num;
    public String ip;

    @Override
    public String toString() {
        return ip + "  " + mac;
    }
}
