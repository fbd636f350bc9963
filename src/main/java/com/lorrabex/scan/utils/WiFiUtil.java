/*
 * Wraps WifiManager for the on/off state, scanning and joining a WPA network, and adds static
 * helpers that read the hotspot's clients from the ARP table and check whether any network is
 * connected.
 */
package com.lorrabex.scan.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.lorrabex.scan.mvp.model.entity.DeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi and network state helpers.
 */
public class WiFiUtil {
    /**
     * The kernel's neighbour table: the clients of the phone's hotspot.
     */
    public static String arpTable = "/proc/net/arp";
    private final WifiManager wifiManager;

    /**
     * The application context is used so that holding the WifiManager does not keep an Activity
     * alive.
     */
    private WiFiUtil(Context context) {
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WiFiUtil getInstance(Context context) {
        // Returns a new instance on every call, not a shared one.
        return new WiFiUtil(context);
    }

    public boolean isWifiEnabled() {
        return wifiManager.isWifiEnabled();
    }

    public void closeWifi() {
        wifiManager.setWifiEnabled(false);
    }

    public void startScan() {
        wifiManager.startScan();
    }

    public List<ScanResult> getScanResults() {
        return wifiManager.getScanResults();
    }

    /**
     * Joins a WPA network.
     *
     * @return whether the phone accepted the request
     */
    public boolean connectToWiFiNetwork(ScanResult scanResult, String password) {
        WifiConfiguration config = new WifiConfiguration();
        // WifiConfiguration expects SSID and pre-shared key in double quotes; for example, an SSID
        // of Cam becomes "Cam" with the quotes.
        config.SSID = "\"" + scanResult.SSID + "\"";
        config.preSharedKey = "\"" + password + "\"";
        int networkId = wifiManager.addNetwork(config);
        // addNetwork returns -1 on failure; otherwise enableNetwork with true also disables the
        // other saved networks.
        return networkId != -1 && wifiManager.enableNetwork(networkId, true);
    }

    /**
     * 热点下已连接的设备（ip 与 mac）
     */
    public static ArrayList<DeviceInfo> getHotspotInfoList() {
        ArrayList<DeviceInfo> list = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(arpTable))) {
            // Skips the table's header line.
            reader.readLine();
            for (String line; (line = reader.readLine()) != null; ) {
                // IP address, HW type, Flags, HW address, Mask, Device
                String[] columns = line.trim().split("\\s+");
                // Rows with fewer than four columns are skipped, and so are rows whose HW address
                // is all zeros, which have no resolved client.
                if (columns.length >= 4 && !"00:00:00:00:00:00".equals(columns[3])) {
                    DeviceInfo info = new DeviceInfo();
                    info.ip = columns[0];
                    info.mac = columns[3];
                    list.add(info);
                }
            }
        } catch (IOException e) {
            // A read error is only logged; the rows read before it are still returned.
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isOpenNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
