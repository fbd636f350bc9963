/*
 * Declares the project-setting endpoints as Retrofit calls whose Flowables emit the server's
 * envelope. Reads (categories, tags by category or by model, scenes) are GETs with query
 * parameters. Writes are form-encoded POSTs keyed by modelUid, one setting per call, so changing
 * several settings takes several requests.
 */
package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.model.entity.CategoryEntity;
import com.lorrabex.scan.retrofit.response.SceneBean;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's project-setting calls: tag categories and a model's tags, attributes and linked
 * scenes. A null field is left out.
 */
public interface ProjectSettingService {

    @GET("api/tag/categories")
    Flowable<BaseAlpcerResponse<List<CategoryEntity>>> getCategories();

    @GET("api/tag/byCategory")
    Flowable<BaseAlpcerResponse<List<String>>> getTagsByCategory(@Query("categoryId") String categoryId);

    /**
     * Returns one model's tag names; the same names go back through saveTags, each followed by a
     * comma.
     */
    @GET("api/tag/ofModel")
    Flowable<BaseAlpcerResponse<List<String>>> getModelTags(@Query("modelUid") long modelUid);

    /**
     * @param tags the names, each followed by a comma; "" clears them
     */
    @FormUrlEncoded
    @POST("api/tag/save")
    Flowable<BaseAlpcerResponse<Object>> saveTags(@Field("modelUid") long modelUid, @Field("tags") String tags);

    @FormUrlEncoded
    @POST("api/project/setPhone")
    Flowable<BaseAlpcerResponse<Object>> setPhone(@Field("modelUid") long modelUid, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/project/setDescription")
    Flowable<BaseAlpcerResponse<Object>> setDescription(@Field("modelUid") long modelUid, @Field("description") String description);

    /**
     * Primitive booleans are always sent, as the form values true or false, so this field can
     * never be left out.
     */
    @FormUrlEncoded
    @POST("api/project/setOpened")
    Flowable<BaseAlpcerResponse<Object>> setOpened(@Field("modelUid") long modelUid, @Field("opened") boolean opened);

    @FormUrlEncoded
    @POST("api/project/setOnline")
    Flowable<BaseAlpcerResponse<Object>> setOnline(@Field("modelUid") long modelUid, @Field("online") boolean online);

    @GET("api/scene/list")
    Flowable<BaseAlpcerResponse<List<SceneBean>>> getScenes(@Query("modelUid") long modelUid);

    /**
     * Sets the link between one scene and the model to the given flag; getScenes reports the same
     * flag per scene in SceneBean.correlated.
     */
    @FormUrlEncoded
    @POST("api/scene/correlate")
    Flowable<BaseAlpcerResponse<Object>> correlate(@Field("modelUid") long modelUid, @Field("sceneUid") long sceneUid,
                                                   @Field("correlated") boolean correlated);
}
