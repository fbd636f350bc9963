/*
 * Builds the ThetaApi instance and its OkHttp client from the device details held by DeviceUtils.
 * The host ip becomes the base URL, the username is "THETA" plus the stored username, and the
 * password comes from num. Digest authentication is cached through one shared map. An extra
 * interceptor replays the Authorization header stored in ThetaManager and saves any new one from a
 * response. The client is stored in Companion.client, so getCurrentHttpClient returns the client
 * from the most recent create. invalidate rebuilds both the client and the instance after the
 * device details change.
 */
package com.jalnevo.retrofit;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lorrabex.scan.utils.DeviceUtils;
import com.lorrabex.scan.utils.ThetaManager;
import com.burgstaller.okhttp.AuthenticationCacheInterceptor;
import com.burgstaller.okhttp.CachingAuthenticatorDecorator;
import com.burgstaller.okhttp.digest.CachingAuthenticator;
import com.burgstaller.okhttp.digest.Credentials;
import com.burgstaller.okhttp.digest.DigestAuthenticator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class ThetaApiHelper {
    /**
     * Returns the instance built when Companion was loaded or by the last invalidate.
     */
    public static ThetaApi getInstance() {
        return ThetaApi.Companion.instance;
    }
    public static OkHttpClient getCurrentHttpClient() {
        return ThetaApi.Companion.client;
    }

    public static ThetaApi create() {
        // Device details are read on each create, so a change takes effect only after invalidate.
        String API_BASE_URL = "http://" + DeviceUtils.getInstance().getThetaDevice().ip + "/";
        String USERNAME = "THETA" + DeviceUtils.getInstance().getThetaDevice().username;
        String PASSWORD = DeviceUtils.getInstance().getThetaDevice().num;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(
                new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(@NonNull String message) {
                    }
                }
        );
        // HEADERS logs request and response lines and headers, but not bodies.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        DigestAuthenticator authenticator = new DigestAuthenticator(new Credentials(USERNAME, PASSWORD));
        // The same map is given to the authenticator decorator and the cache interceptor. After a
        // 401 challenge has been answered, the interceptor can add credentials to later requests
        // to that host ahead of time.
        final Map<String, CachingAuthenticator> authCache = new ConcurrentHashMap<>();
        ThetaApi.Companion.client = new OkHttpClient.Builder()
                .authenticator(new CachingAuthenticatorDecorator(authenticator, authCache))
                .addInterceptor(new AuthenticationCacheInterceptor(authCache))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        Request.Builder requestBuilder = chain.request().newBuilder();
                        // TextUtils.isEmpty treats both null and "" as empty, so the header is
                        // added only when a value has been stored.
                        if (!TextUtils.isEmpty(ThetaManager.getInstance().getAuthHeader())) {
                            requestBuilder.addHeader(ThetaApi.AUTH_HEADER_NAME, ThetaManager.getInstance().getAuthHeader());
                        }
                        Response response = chain.proceed(requestBuilder.build());
                        // The first Authorization header of the response is kept for the next
                        // request.
                        if (!response.headers(ThetaApi.AUTH_HEADER_NAME).isEmpty()) {
                            ThetaManager.getInstance().setAuthHeader(response.headers(ThetaApi.AUTH_HEADER_NAME).get(0));
                        }
                        return response;
                    }
                })
                .addNetworkInterceptor(httpLoggingInterceptor)
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .client(ThetaApi.Companion.client)
                .addConverterFactory(new Converter.Factory() {
                    // Live preview and thumbnails: the body is handed on as a stream.
                    @Override
                    public Converter<ResponseBody, ?> responseBodyConverter(java.lang.reflect.Type type, java.lang.annotation.Annotation[] annotations, Retrofit retrofit) {
                        return type == InputStream.class ? (Converter<ResponseBody, InputStream>) ResponseBody::byteStream : null;
                    }
                })
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(ThetaApi.class);
    }


    /**
     * References to the old instance or client that were taken earlier keep pointing at the old
     * objects.
     */
    public static void invalidate() {
        ThetaApi.Companion.instance = create();
    }
}
