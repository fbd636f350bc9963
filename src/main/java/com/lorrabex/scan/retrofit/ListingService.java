/*
 * Retrofit calls that read, write and remove a model's rental listing and its second-hand sale
 * listing. Each call is keyed by modelUid and sent as form fields.
 */
package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.model.entity.RentingDetailBean;
import com.lorrabex.scan.mvp.model.entity.SecondHandDetailBean;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's listing calls: a model's rental and second-hand details. Null fields are left out.
 */
public interface ListingService {

    /**
     * getSecondHandDetail below mirrors this call, with SecondHandDetailBean as its result.
     */
    @FormUrlEncoded
    @POST("api/house/getRentingDetail")
    Flowable<BaseAlpcerResponse<RentingDetailBean>> getRentingDetail(@Field("modelUid") long modelUid);

    /**
     * modelUid is a primitive long, so it is always sent. Each boxed Float, Integer or String
     * parameter may be null, which is how a caller builds a partial form.
     */
    @FormUrlEncoded
    @POST("api/house/setRentingDetail")
    Flowable<BaseAlpcerResponse<Object>> setRentingDetail(@Field("modelUid") long modelUid, @Field("rentalPrice") Float rentalPrice,
                                                          @Field("area") Float area, @Field("rentalMode") String rentalMode,
                                                          @Field("roomNum") Integer roomNum, @Field("hallNum") Integer hallNum,
                                                          @Field("bathroomNum") Integer bathroomNum, @Field("orientation") String orientation,
                                                          @Field("renovation") String renovation);

    /**
     * Removes only the rental listing; the second-hand listing has its own delete call.
     */
    @FormUrlEncoded
    @POST("api/house/deleteRentingDetail")
    Flowable<BaseAlpcerResponse<Object>> deleteRentingDetail(@Field("modelUid") long modelUid);

    @FormUrlEncoded
    @POST("api/house/getSecondHandDetail")
    Flowable<BaseAlpcerResponse<SecondHandDetailBean>> getSecondHandDetail(@Field("modelUid") long modelUid);

    /**
     * Follows the same pattern as setRentingDetail, with a total price in place of the rental
     * price, no rentalMode, and added floor and property fields.
     */
    @FormUrlEncoded
    @POST("api/house/setSecondHandDetail")
    Flowable<BaseAlpcerResponse<Object>> setSecondHandDetail(@Field("modelUid") long modelUid, @Field("totalPrice") Float totalPrice,
                                                             @Field("area") Float area, @Field("roomNum") Integer roomNum,
                                                             @Field("hallNum") Integer hallNum, @Field("bathroomNum") Integer bathroomNum,
                                                             @Field("orientation") String orientation, @Field("renovation") String renovation,
                                                             @Field("floor") Integer floor, @Field("propertyRight") String propertyRight,
                                                             @Field("propertyType") String propertyType, @Field("propertyAge") Integer propertyAge);

    /**
     * Takes only modelUid, like the other get and delete calls here.
     */
    @FormUrlEncoded
    @POST("api/house/deleteSecondHandDetail")
    Flowable<BaseAlpcerResponse<Object>> deleteSecondHandDetail(@Field("modelUid") long modelUid);
}
