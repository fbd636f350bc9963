/*
 * Retrofit declarations for one model's settings, each addressed by modelUid. Reads go out as GET
 * requests with modelUid in the query string, and attribute and flag changes go out as
 * form-encoded POSTs. Picture and music uploads are POSTs whose raw body the caller builds, with
 * the identifiers in the query string. Each call returns a Flowable of the backend's wrapped
 * response.
 */
package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.retrofit.response.CategoryBean;
import com.lorrabex.scan.retrofit.response.MusicBean;
import com.lorrabex.scan.retrofit.response.ProjectEditInfoBean;
import com.lorrabex.scan.retrofit.response.WorkExpressBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's calls for one project's settings screen. A null field is left unchanged; files
 * are sent as the request body.
 */
public interface ModelSettingService {

    /**
     * getProjectEditInfo, getWorkExpressInfo and getWorksCategories differ only in their path and
     * result type.
     */
    @GET("api/model/editInfo")
    Flowable<BaseAlpcerResponse<ProjectEditInfoBean>> getProjectEditInfo(@Query("modelUid") long modelUid);

    @GET("api/model/express")
    Flowable<BaseAlpcerResponse<WorkExpressBean>> getWorkExpressInfo(@Query("modelUid") long modelUid);

    @GET("api/model/categories")
    Flowable<BaseAlpcerResponse<List<CategoryBean>>> getWorksCategories(@Query("modelUid") long modelUid);

    /**
     * The coordinates are boxed Doubles, like the String fields. A caller can therefore leave the
     * location out by passing null instead of sending 0.0.
     */
    @FormUrlEncoded
    @POST("api/model/updateAttr")
    Flowable<BaseAlpcerResponse<Object>> updateModelAttr(@Field("modelUid") long modelUid, @Field("modelName") String modelName,
                                                         @Field("poiName") String poiName, @Field("address") String address,
                                                         @Field("adCode") String adCode, @Field("longitude") Double longitude,
                                                         @Field("latitude") Double latitude, @Field("desc") String desc,
                                                         @Field("contact") String contact);

    @FormUrlEncoded
    @POST("api/model/correlateBgm")
    Flowable<BaseAlpcerResponse<Object>> correlateModelBgm(@Field("modelUid") long modelUid, @Field("bgmUid") long bgmUid);

    /**
     * The song's name goes in the query string because the body carries the file.
     */
    @POST("api/model/uploadMusic")
    Flowable<BaseAlpcerResponse<MusicBean>> uploadMyMusic(@Query("name") String name, @Body RequestBody music);

    /**
     * The viewer's defaults, by name: autoRotate, playMusic, gyroscope, showTitle.
     */
    @GET("api/model/defaultSettings")
    Flowable<BaseAlpcerResponse<Map<String, Boolean>>> getProjectDefaultSettings(@Query("modelUid") long modelUid);

    /**
     * All four flags are primitives and are always sent. Changing one means passing the other
     * three as well, for example the values read by getProjectDefaultSettings.
     */
    @FormUrlEncoded
    @POST("api/model/setDefaultSettings")
    Flowable<BaseAlpcerResponse<Object>> setProjectDefaultSettings(@Field("modelUid") long modelUid, @Field("showTitle") boolean showTitle,
                                                                   @Field("gyroscope") boolean gyroscope, @Field("autoRotate") boolean autoRotate,
                                                                   @Field("playMusic") boolean playMusic);

    /**
     * width and height are primitive ints, so both are always sent.
     */
    @FormUrlEncoded
    @POST("api/model/coverAttr")
    Flowable<BaseAlpcerResponse<Object>> setProjectCoverAttr(@Field("modelUid") long modelUid, @Field("width") int width,
                                                             @Field("height") int height);

    /**
     * uploadPlan, uploadLogo and uploadCityExpress share one shape: modelUid in the query string
     * and the picture as the raw body.
     */
    @POST("api/model/uploadPlan")
    Flowable<BaseAlpcerResponse<Object>> uploadPlan(@Query("modelUid") long modelUid, @Body RequestBody picture);

    @POST("api/model/uploadLogo")
    Flowable<BaseAlpcerResponse<Object>> uploadLogo(@Query("modelUid") long modelUid, @Body RequestBody picture);

    @POST("api/model/uploadExpressCode")
    Flowable<BaseAlpcerResponse<Object>> uploadCityExpress(@Query("modelUid") long modelUid, @Body RequestBody picture);

    /**
     * This carries a form field, which Retrofit requires for a form-encoded POST.
     */
    @FormUrlEncoded
    @POST("api/model/deleteExpressCode")
    Flowable<BaseAlpcerResponse<Object>> deleteWorkExpress(@Field("modelUid") long modelUid);

    @FormUrlEncoded
    @POST("api/model/saveWxStore")
    Flowable<BaseAlpcerResponse<Object>> saveWorkExpressWxStoreInfo(@Field("modelUid") long modelUid, @Field("appId") String appId,
                                                                    @Field("originId") String originId, @Field("path") String path);

    /**
     * expressType is boxed, so passing null drops it from the form.
     */
    @FormUrlEncoded
    @POST("api/model/saveExpress")
    Flowable<BaseAlpcerResponse<Object>> saveWorkExpressInfo(@Field("modelUid") long modelUid, @Field("expressType") Integer expressType);
}
