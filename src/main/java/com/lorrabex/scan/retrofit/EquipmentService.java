package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.retrofit.response.PhotographicEquipmentBean;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The backend's equipment registry: the camera and receivers bound to an account.
 */
public interface EquipmentService {

    /** data is null when the logged-in user has none. */
    @POST("api/equipment/mine")
    Flowable<BaseAlpcerResponse<PhotographicEquipmentBean>> getMyPhotographicEquipment();

    @FormUrlEncoded
    @POST("api/equipment/byPhone")
    Flowable<BaseAlpcerResponse<PhotographicEquipmentBean>> getPhotographicEquipment(@Field("phone") String phone);

    /** Null fields keep their saved values. */
    @FormUrlEncoded
    @POST("api/equipment/save")
    Flowable<BaseAlpcerResponse<PhotographicEquipmentBean>> saveMyPhotographicEquipment(
            @Field("equipmentMac") String equipmentMac, @Field("spareEquipmentMac") String spareEquipmentMac,
            @Field("cameraMac") String cameraMac, @Field("cameraSerialNumber") String cameraSerialNumber,
            @Field("imei") String imei, @Field("equipmentName") String equipmentName);
}
