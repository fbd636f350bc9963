/*
 * Loads map points, overlays and keyword search results for a panorama map view from
 * PanoramaService. Each request runs on the io scheduler, delivers on the Android main thread, and
 * hands its subscription to addDispose. For distribute points and search results, a doOnNext step
 * converts each item's GPS latitude and longitude into an AMap LatLng stored in aMapLatLng, so the
 * view receives beans already in AMap coordinates. Overlays are passed through without conversion.
 */
package com.lorrabex.scan.mvp2.presenter;

import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.LatLng;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.mvp2.base.BasePresenter;
import com.lorrabex.scan.mvp2.contract.PanoramaEarthMapContract;
import com.lorrabex.scan.retrofit.PanoramaService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.retrofit.response.DistributeDataBean;
import com.lorrabex.scan.retrofit.response.MapOverlayBean;
import com.lorrabex.scan.retrofit.response.MapSearchBean;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PanoramaEarthMapPresenter extends BasePresenter<PanoramaEarthMapContract.View> implements PanoramaEarthMapContract.Presenter {

    public PanoramaEarthMapPresenter(PanoramaEarthMapContract.View mView) {
        super(mView);
    }

    /**
     * Fetches PanoramaService from RetrofitManager on every call instead of keeping it in a field.
     */
    private PanoramaService service() {
        return RetrofitManager.getInstance().obtainRetrofitService(PanoramaService.class);
    }

    /**
     * GPS 坐标转高德地图坐标
     */
    private LatLng toAMap(double latitude, double longitude) {
        // Builds a new CoordinateConverter with mContext for each point, so a list of n beans
        // creates n converters; the result is the AMap-frame point for the GPS input.
        return new CoordinateConverter(mContext).from(CoordinateConverter.CoordType.GPS).coord(new LatLng(latitude, longitude)).convert();
    }

    @Override
    public void getDistributeData() {
        addDispose(service().getDistributeData()
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    // A null list skips conversion, and onNext then hands null to the view.
                    if (response.getData() != null) {
                        for (DistributeDataBean bean : response.getData()) {
                            // This runs before observeOn, so the conversion happens on the io
                            // thread and each bean is changed in place before the view sees it.
                            bean.aMapLatLng = toAMap(bean.getLatitude(), bean.getLongitude());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<DistributeDataBean>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<DistributeDataBean>> response) {
                        mView.getDistributeDataRet(response.getData());
                    }

                    // The view gets no callback on failure.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    @Override
    public void getMapOverlays() {
        addDispose(service().getMapOverlays()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<MapOverlayBean>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<MapOverlayBean>> response) {
                        mView.getMapOverlaysRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }

    @Override
    public void mapSearch(String keyword, Double latitude, Double longitude, Integer radius) {
        addDispose(service().mapSearch(keyword, latitude, longitude, radius)
                .subscribeOn(Schedulers.io())
                .doOnNext(response -> {
                    if (response.getData() != null) {
                        for (MapSearchBean bean : response.getData()) {
                            bean.aMapLatLng = toAMap(bean.getLatitude(), bean.getLongitude());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<List<MapSearchBean>>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<List<MapSearchBean>> response) {
                        // Unlike getDistributeData, a null list is replaced by an empty ArrayList,
                        // so search results always reach the view as a non-null list.
                        mView.mapSearchRet(response.getData() == null ? new ArrayList<>() : response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, mContext)));
    }
}
