package com.lorrabex.scan.utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.mvp.model.entity.DeviceInfo;

/**
 * The devices saved on this phone (camera, Bluetooth receivers) and their owner. Every save stores
 * a copy, so the caller may reuse its object.
 */
public class DeviceUtils {
    private static final DeviceUtils INSTANCE = new DeviceUtils();
    private static final String THETA = "theta_device";
    private static final String BLUETOOTH = "bluetooth_device";
    private static final String SPARE_BLUETOOTH = "spare_bluetooth_device";
    private static final String OWNER_PN = "owner_pn";
    private final Gson gson = new Gson();

    public static DeviceUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyAppclication.getInstance().getSharedPreferences("device_info", 0);
    }

    private DeviceInfo get(String key) {
        DeviceInfo info = gson.fromJson(prefs().getString(key, null), DeviceInfo.class);
        return info == null ? new DeviceInfo() : info;
    }

    /**
     * @return a copy of the saved camera; until one is saved, a camera at its own address with
     * empty credentials
     */
    public DeviceInfo getThetaDevice() {
        DeviceInfo info = get(THETA);
        info.ip = info.ip == null ? CameraManager.directIp : info.ip;
        info.username = info.username == null ? "" : info.username;
        info.num = info.num == null ? "" : info.num;
        return info;
    }

    public boolean hasThetaDevice() {
        return !TextUtils.isEmpty(getThetaDevice().username);
    }

    /**
     * Saves the camera and rebuilds the camera client for its address and credentials.
     */
    public void saveThetaDevice(DeviceInfo info) {
        prefs().edit().putString(THETA, gson.toJson(info)).commit();
        ThetaManager.getInstance().invalidate();
    }

    public void saveBluetoothDevice(DeviceInfo info) {
        prefs().edit().putString(BLUETOOTH, gson.toJson(info)).apply();
    }

    public void saveSpareBluetoothDevice(DeviceInfo info) {
        prefs().edit().putString(SPARE_BLUETOOTH, gson.toJson(info)).apply();
    }

    public void saveImei(String imei) {
        prefs().edit().putString("imei", imei).apply();
    }

    public void setDeviceUid(long uid) {
        prefs().edit().putLong("device_uid", uid).apply();
    }

    public void setDeviceName(String name) {
        prefs().edit().putString("device_name", name).apply();
    }

    public void setDeviceOwnerUid(long uid) {
        prefs().edit().putLong("owner_uid", uid).apply();
    }

    public String getDeviceOwnerPN() {
        return prefs().getString(OWNER_PN, "");
    }

    public void setDeviceOwnerPN(String phone) {
        prefs().edit().putString(OWNER_PN, phone).apply();
    }

    /**
     * Forgets every saved device and the owner.
     */
    public void clearCachedDevice() {
        prefs().edit().clear().commit();
        ThetaManager.getInstance().invalidate();
    }
}
