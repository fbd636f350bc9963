package com.lorrabex.scan.utils;

import com.lorrabex.scan.MyAppclication;

/**
 * The camera connection mode: 0 THETA AP (the camera joins the phone's hotspot), 1 THETA WLAN, 2
 * xhw. Kept across starts.
 */
public class CameraManager {
    private static final CameraManager INSTANCE = new CameraManager();
    /**
     * The camera's own address while the phone is on the camera's Wi-Fi.
     */
    public static String directIp = "192.168.1.1";

    public static CameraManager getInstance() {
        return INSTANCE;
    }

    public int getCurMode() {
        return MyAppclication.getInstance().getSharedPreferences("camera", 0).getInt("cur_mode", 0);
    }

    public void setCurMode(int mode) {
        MyAppclication.getInstance().getSharedPreferences("camera", 0).edit().putInt("cur_mode", mode).apply();
    }
}
