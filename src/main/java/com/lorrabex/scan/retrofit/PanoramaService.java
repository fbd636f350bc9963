/*
 * Declares the panorama-earth endpoints as Retrofit GET calls. Each returns a Flowable that emits
 * the server's envelope around the payload. getScene and getGoods look up a single scene by the
 * same metaSceneId that DistributeDataBean carries.
 */
package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.retrofit.response.DistributeDataBean;
import com.lorrabex.scan.retrofit.response.MapOverlayBean;
import com.lorrabex.scan.retrofit.response.MapSearchBean;
import com.lorrabex.scan.retrofit.response.PanoramaEarthGoodsBean;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's panorama-earth calls: scene points, map overlays, map search, scenes and their
 * goods.
 */
public interface PanoramaService {

    @GET("api/panorama/distributeData")
    Flowable<BaseAlpcerResponse<List<DistributeDataBean>>> getDistributeData();

    @GET("api/panorama/mapOverlays")
    Flowable<BaseAlpcerResponse<List<MapOverlayBean>>> getMapOverlays();

    @GET("api/panorama/mapSearch")
    Flowable<BaseAlpcerResponse<List<MapSearchBean>>> mapSearch(@Query("keyword") String keyword, @Query("latitude") Double latitude,
                                                                @Query("longitude") Double longitude, @Query("radius") Integer radius);

    @GET("api/panorama/scene")
    Flowable<BaseAlpcerResponse<DistributeDataBean>> getScene(@Query("metaSceneId") long metaSceneId);

    @GET("api/panorama/goods")
    Flowable<BaseAlpcerResponse<PanoramaEarthGoodsBean>> getGoods(@Query("metaSceneId") long metaSceneId);
}
