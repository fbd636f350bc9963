/*
 * Part of the AMap search and location SDK stand-in (no SDK counterpart): the small place list
 * (places.json beside it, GCJ-02 positions) that geocoding, POI search, input tips and location
 * addresses are answered from, and the network check the SDK's remote calls need.
 */
package com.amap.api.services.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class Places {
    /** The SDK's code for a failed network call. */
    public static final int CODE_NETWORK_FAILURE = 1804;
    private static List<Place> all;

    public static class Place {
        public String name, address, city, adcode, type;
        public double lat, lng;
    }

    private Places() {
    }

    private static synchronized List<Place> all() {
        if (all == null) {
            all = new Gson().fromJson(new InputStreamReader(Places.class.getResourceAsStream("places.json"), StandardCharsets.UTF_8),
                    new TypeToken<List<Place>>() { }.getType());
        }
        return all;
    }

    /** CODE_AMAP_SUCCESS when a network is up, else the network failure code. */
    public static int reach(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? AMapException.CODE_AMAP_SUCCESS : CODE_NETWORK_FAILURE;
    }

    /** The listed place nearest to the position, if within maxMetres. */
    public static Place nearest(double lat, double lng, double maxMetres) {
        Place best = null;
        for (Place place : all()) {
            double d = AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(place.lat, place.lng));
            if (d <= maxMetres) {
                best = place;
                maxMetres = d;
            }
        }
        return best;
    }

    /**
     * Places whose name or address holds the keyword (empty: any), in the city (empty: any), of the
     * type (a code ending in "0000" is the whole category; empty: any).
     */
    public static List<Place> find(String keyword, String type, String city) {
        String category = type == null ? "" : type.endsWith("0000") ? type.substring(0, 2) : type;
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if ((keyword == null || place.name.contains(keyword) || place.address.contains(keyword))
                    && (city == null || city.isEmpty() || place.city.startsWith(city) || city.startsWith(place.city))
                    && place.type.startsWith(category)) {
                found.add(place);
            }
        }
        return found;
    }
}
