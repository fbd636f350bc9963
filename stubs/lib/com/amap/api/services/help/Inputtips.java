/*
 * Stand-in for the AMap search SDK's Inputtips: places of the stand-in's list whose name or address
 * holds the typed text, in the query's city, called back on the main thread.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final Context context;
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context;
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        int code = Places.reach(context);
        List<Tip> tips = new ArrayList<>();
        for (Places.Place place : Places.find(query.keyword, null, query.city)) {
            tips.add(new Tip(place.name, place.address, new LatLonPoint(place.lat, place.lng)));
        }
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onGetInputtips(code == AMapException.CODE_AMAP_SUCCESS ? tips : new ArrayList<>(), code));
    }
}
