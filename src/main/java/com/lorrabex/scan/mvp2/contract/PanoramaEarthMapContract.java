/*
 * Feeds the panorama map screen: the presenter loads distribution data, map overlays and keyword
 * searches around a point, and the view receives each result as a list through its own callback,
 * heatmap points among them.
 */
package com.lorrabex.scan.mvp2.contract;

import com.amap.api.maps.model.LatLng;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;
import com.lorrabex.scan.retrofit.response.DistributeDataBean;
import com.lorrabex.scan.retrofit.response.MapOverlayBean;
import com.lorrabex.scan.retrofit.response.MapSearchBean;

import java.util.List;

public interface PanoramaEarthMapContract {
    interface View extends IView {
        void getDistributeDataRet(List<DistributeDataBean> list);

        void getHeatmapDataRet(List<LatLng> list);

        void getMapOverlaysRet(List<MapOverlayBean> list);

        void mapSearchRet(List<MapSearchBean> list);
    }

    interface Presenter extends IPresenter {
        void getDistributeData();

        void getMapOverlays();

        /**
         * Latitude, longitude and radius are boxed, so a caller can leave any of them null.
         */
        void mapSearch(String keyword, Double latitude, Double longitude, Integer radius);
    }
}
