/*
 * Stand-in for the AMap search SDK's GeocodeSearch: reverse geocoding answered from the stand-in's
 * place list (the city of the nearest listed place within 50 km), called back on the main thread.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    private final Context context;
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        int code = Places.reach(context);
        Places.Place place = Places.nearest(query.point.getLatitude(), query.point.getLongitude(), 50000);
        RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(place == null ? null : place.city));
        new Handler(Looper.getMainLooper()).post(() -> listener.onRegeocodeSearched(code == AMapException.CODE_AMAP_SUCCESS ? result : null, code));
    }
}
