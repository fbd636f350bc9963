package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's composition calls for a model: upload a station's picture, pay for new stations
 * (comma-separated station ids; returns how many were newly paid for), composite.
 */
public interface ProjectService {

    @POST("api/project/uploadStationImage")
    Flowable<BaseAlpcerResponse<Object>> uploadStationImage(@Query("modelUid") long modelUid, @Query("station") long station,
                                                            @Body RequestBody picture);

    @FormUrlEncoded
    @POST("api/project/payForStations")
    Flowable<BaseAlpcerResponse<Integer>> payForStations(@Field("modelUid") long modelUid, @Field("stations") String stations);

    @FormUrlEncoded
    @POST("api/project/composite")
    Flowable<BaseAlpcerResponse<Object>> composite(@Field("modelUid") long modelUid);
}
