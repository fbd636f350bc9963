package com.lorrabex.scan.base;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Where the app's servers are. The backend address is a setting kept in the "server_setting"
 * preferences; wifiIp is the scanner's address on its own Wi-Fi.
 */
public class BaseUrl {
    private static final String PREFS = "server_setting";
    private static final String KEY_SERVER_URL = "server_url";
    public static final String DEFAULT_SERVER_URL = "https://api.vendor.example/";

    /**
     * 1 while the app's traffic goes out through the phone's default (internet) network; any other
     * value while it is held on a device's own Wi-Fi.
     */
    public static int APP_STATUS = 1;
    public static String wifiIp = "192.168.1.1";

    public static String getServerUrl(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
    }

    public static void setServerUrl(Context context, String url) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_SERVER_URL, url).apply();
    }

    /**
     * Lets the app's traffic go out through the default network again.
     */
    public static void changeNet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            manager.bindProcessToNetwork(null);
        }
        APP_STATUS = 1;
    }
}
