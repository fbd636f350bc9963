/*
 * Stand-in for MVPArms (me.jessyan:arms): the Wi-Fi switch and the joined network.
 */
package com.jess.arms.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class WifiUtils {

    public static boolean isWiFiOpen(Context context) {
        return wifiManager(context).isWifiEnabled();
    }

    /** Whether the joined network is a THETA camera's own ("THETA….OSC"). */
    public static boolean isTheta(Context context) {
        WifiInfo info = wifiManager(context).getConnectionInfo();
        String ssid = info == null || info.getSSID() == null ? "" : info.getSSID().replace("\"", "");
        return ssid.startsWith("THETA") && ssid.endsWith(".OSC");
    }

    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
