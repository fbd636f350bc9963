package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.retrofit.response.BgmTagBean;
import com.lorrabex.scan.retrofit.response.TopBgmBean;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The backend's background-music calls. Pages are 1-based; a page shorter than pageSize is the
 * last one.
 */
public interface MusicService {

    @GET("api/bgm/tags")
    Flowable<BaseAlpcerResponse<List<BgmTagBean>>> getBgmTags();

    /**
     * The first count songs of every tag, by tag name.
     */
    @GET("api/bgm/top")
    Flowable<BaseAlpcerResponse<Map<String, List<TopBgmBean>>>> getTopBgms(@Query("count") String count);

    @GET("api/bgm/search")
    Flowable<BaseAlpcerResponse<List<BackgroundMusicEntity>>> getBgms(@Query("keyword") String keyword,
                                                                      @Query("page") int page, @Query("pageSize") int pageSize);

    @GET("api/bgm/byTag")
    Flowable<BaseAlpcerResponse<List<BackgroundMusicEntity>>> getBgmsByTag(@Query("tag") String tag,
                                                                           @Query("page") int page, @Query("pageSize") int pageSize);

    /**
     * All songs in an order that stays the same for one seed.
     */
    @GET("api/bgm/recommended")
    Flowable<BaseAlpcerResponse<List<BackgroundMusicEntity>>> getRecommendedBgms(@Query("randSeed") long randSeed,
                                                                                 @Query("page") int page, @Query("pageSize") int pageSize);
}
