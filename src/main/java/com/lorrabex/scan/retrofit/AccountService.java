/*
 * Retrofit declarations for the account backend. Each call returns a Flowable of the backend's
 * wrapped response, and most of them send form-encoded fields.
 */
package com.lorrabex.scan.retrofit;

import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.retrofit.response.ProfileBean;
import com.lorrabex.scan.retrofit.response.VerifyCodeBean;

import io.reactivex.Flowable;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The backend's account calls: login, SMS codes, registration, password reset, deregistration and
 * feedback, and applying for an identity (a JSON body of the applicant's details).
 */
public interface AccountService {

    @FormUrlEncoded
    @POST("api/user/login")
    Flowable<BaseAlpcerResponse<ProfileBean>> login(@Field("phone") String phone, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/user/registerCode")
    Flowable<BaseAlpcerResponse<VerifyCodeBean>> getRegisterVerificationCode(@Field("phone") String phone);

    /**
     * Registration sends the SMS code together with its expiredTime and hash fields. resetPassword
     * below takes the same three fields.
     */
    @FormUrlEncoded
    @POST("api/user/register")
    Flowable<BaseAlpcerResponse<Object>> register(@Field("phone") String phone, @Field("password") String password,
                                                  @Field("invitationCode") String invitationCode, @Field("code") String code,
                                                  @Field("expiredTime") long expiredTime, @Field("hash") String hash,
                                                  @Field("nickname") String nickname);

    /**
     * Returns a VerifyCodeBean, like the registration code request does.
     */
    @FormUrlEncoded
    @POST("api/user/resetPwdCode")
    Flowable<BaseAlpcerResponse<VerifyCodeBean>> getResetPwdVerificationCode(@Field("phone") String phone);

    @FormUrlEncoded
    @POST("api/user/resetPwd")
    Flowable<BaseAlpcerResponse<Object>> resetPassword(@Field("phone") String phone, @Field("password") String password,
                                                       @Field("code") String code, @Field("expiredTime") long expiredTime,
                                                       @Field("hash") String hash);

    @POST("api/user/logoff")
    Flowable<BaseAlpcerResponse<Object>> logoff();

    @FormUrlEncoded
    @POST("api/user/feedback")
    Flowable<BaseAlpcerResponse<Object>> feedback(@Field("content") String content);

    @POST("api/user/applyIdentity")
    Flowable<BaseAlpcerResponse<Object>> applyIdentity(@Query("id") int id, @Body RequestBody json);
}
