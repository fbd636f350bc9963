package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.model.entity.MetaSceneBean;
import com.lorrabex.scan.retrofit.response.OssTokenBean;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The backend's meta-scene calls: publishing uploaded panoramas, and the object-storage
 * credentials uploads are signed with.
 */
public interface MetaSceneService {

    @POST("api/metaScene/commit")
    Flowable<BaseAlpcerResponse<Object>> commitMetaScenes(@Body List<MetaSceneBean> metaScenes);

    @GET("api/oss/token")
    Flowable<BaseAlpcerResponse<OssTokenBean>> getOssToken();
}
