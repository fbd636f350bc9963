/*
 * Stand-in for the AMap search SDK's PoiSearch: keyword, type and city search over the stand-in's
 * place list, one page at a time, called back on the main thread.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
    private final Context context;
    private final Query query;
    private OnPoiSearchListener listener;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int code);

        void onPoiItemSearched(PoiItem item, int code);
    }

    public static class Query {
        final String keyword, type, city;
        int pageSize = 20, pageNum = 1;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public PoiSearch(Context context, Query query) {
        this.context = context;
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        int code = Places.reach(context);
        List<Places.Place> found = Places.find(query.keyword, query.type, query.city);
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = (query.pageNum - 1) * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
            Places.Place place = found.get(i);
            page.add(new PoiItem(place.name, place.adcode, new LatLonPoint(place.lat, place.lng)));
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onPoiSearched(code == AMapException.CODE_AMAP_SUCCESS ? new PoiResult(page) : null, code));
    }
}
