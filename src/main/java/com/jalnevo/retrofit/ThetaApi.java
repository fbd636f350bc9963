/*
 * Retrofit interface for the camera's HTTP endpoints, resolved against the base URL that
 * ThetaApiHelper.create builds. Results come back as RxJava Single or Flowable. Bodies typed
 * InputStream are passed on as a stream, String bodies go through the scalars converter, and other
 * types go through Gson. Companion holds the shared client and the shared instance.
 */
package com.jalnevo.retrofit;

import com.lorrabex.scan.retrofit.request.theta.Command;
import com.lorrabex.scan.retrofit.request.theta.CommandStatusReqData;
import com.lorrabex.scan.retrofit.response.ThetaVersionRes;
import com.lorrabex.scan.retrofit.response.theta.CommandExecuteRet;
import com.jalnevo.retrofit.Response.ThetaStateResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * THETA provide API
 */
public interface ThetaApi {

    @POST("osc/commands/status")
    Single<CommandExecuteRet> commandStatus(@Body CommandStatusReqData data);

    /**
     * This call and commandExecute post to the same path; this one sends a raw RequestBody, and
     * commandExecute sends a Command serialized as JSON.
     */
    @POST("osc/commands/execute")
    Flowable<Response<InputStream>> getThetaLive(@Body RequestBody body);

    @POST("osc/commands/execute")
    Single<CommandExecuteRet> commandExecute(@Body Command body);

    @POST("osc/state")
    Flowable<Response<ThetaStateResponse>> getThetaState();

    @GET("osc/info")
    Flowable<ThetaVersionRes> getThetaVersion();

    @POST("/osc/checkForUpdates")
    Flowable<Response<String>> checkForUpdates(@Body RequestBody fingerprint);

    /**
     * encoded = true keeps slashes in fileId unescaped, so a full file path can fill the
     * placeholder.
     */
    @GET("{fileId}")
    Flowable<Response<String>> getThetaImg(@Path(value = "fileId", encoded = true) String fileId);

    /**
     * Same path as getThetaImg, with the type=thumb query added.
     */
    @GET("{fileId}?type=thumb")
    Flowable<Response<InputStream>> getThumbnail(@Path(value = "fileId", encoded = true) String fileId);

    /**
     * Header name that ThetaApiHelper's interceptor reads from responses and adds to requests.
     */
    String AUTH_HEADER_NAME = "Authorization";

    class Companion {
        static OkHttpClient client;
        /**
         * Built by create() when Companion is first loaded, using the device details available at
         * that moment; invalidate replaces it.
         */
        static ThetaApi instance = ThetaApiHelper.create();

        private Companion() {}
    }
}
