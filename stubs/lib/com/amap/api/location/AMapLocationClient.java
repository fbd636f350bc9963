/*
 * Stand-in for the AMap location SDK's AMapLocationClient: fixes from Android's LocationManager
 * (GPS, converted to the map's GCJ-02), with the address of the nearest place of the stand-in's
 * list; error 12 without permission, error 4 when no fix comes within the timeout.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.Places;

public class AMapLocationClient {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final LocationListener gps = this::deliver;
    private final Runnable timeout = () -> fail(4, "定位超时");
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    public static void updatePrivacyShow(Context context, boolean contains, boolean show) {
    }

    public static void updatePrivacyAgree(Context context, boolean agree) {
    }

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        try {
            // Uses the GPS provider alone, whereas the SDK's high-accuracy mode also uses network
            // positioning.
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gps, Looper.getMainLooper());
            main.postDelayed(timeout, option.httpTimeOut);
        } catch (SecurityException e) {
            main.post(() -> fail(12, "缺少定位权限"));
        }
    }

    public void stopLocation() {
        manager().removeUpdates(gps);
        main.removeCallbacks(timeout);
    }

    public void onDestroy() {
        stopLocation();
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private void deliver(Location fix) {
        main.removeCallbacks(timeout);
        LatLng latLng = new CoordinateConverter(context).from(CoordinateConverter.CoordType.GPS)
                .coord(new LatLng(fix.getLatitude(), fix.getLongitude())).convert();
        AMapLocation location = new AMapLocation(fix.getProvider());
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location.setAccuracy(fix.getAccuracy());
        // The address is taken from the nearest entry of a fixed place list within 50 km, not from
        // the SDK's online reverse geocoding.
        Places.Place place = option.needAddress ? Places.nearest(latLng.latitude, latLng.longitude, 50000) : null;
        if (place != null) {
            location.setPoiName(place.name);
            location.setAddress(place.address);
        }
        if (option.onceLocation) {
            stopLocation();
        }
        listener.onLocationChanged(location);
    }

    private void fail(int code, String info) {
        AMapLocation location = new AMapLocation("lbs");
        location.setErrorCode(code);
        location.setErrorInfo(info);
        listener.onLocationChanged(location);
    }
}
