package com.lorrabex.scan.utils;

/**
 * Whether the saved camera answers. Each isThetaConnected() asks a saved camera for its state once
 * more; the answer updates the flag.
 */
public class DeviceStateManager {
    private static final DeviceStateManager INSTANCE = new DeviceStateManager();
    private volatile boolean thetaConnected;

    public static DeviceStateManager getInstance() {
        return INSTANCE;
    }

    public boolean isThetaConnected() {
        if (DeviceUtils.getInstance().hasThetaDevice()) {
            ThetaManager.getInstance().getThetaStatus();
        }
        return thetaConnected;
    }

    void setThetaConnected(boolean connected) {
        thetaConnected = connected;
    }

    public void clearThetaConnectState() {
        thetaConnected = false;
    }
}
