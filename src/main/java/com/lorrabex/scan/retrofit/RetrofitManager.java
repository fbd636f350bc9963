/*
 * Supplies Retrofit service proxies for the repository layer through obtainRetrofitService. A
 * single OkHttpClient, built once, is shared by every Retrofit instance, and its interceptor adds
 * the login token header. The Retrofit instance is cached and rebuilt only when the server URL
 * read from BaseUrl differs from the cached base URL.
 */
package com.lorrabex.scan.retrofit;

import com.jess.arms.integration.IRepositoryManager;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.base.BaseUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the backend's Retrofit services against the server address of BaseUrl's setting, and
 * sends the login token with every request.
 */
public class RetrofitManager implements IRepositoryManager {
    private static final RetrofitManager INSTANCE = new RetrofitManager();

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(chain -> {
                // The token is read on every request rather than at build time, so a login or
                // logout takes effect without rebuilding the client.
                String token = AlpcerLoginManager.getInstance().getToken();
                Request request = chain.request();
                // With no token the request goes out unchanged.
                if (token != null) {
                    request = request.newBuilder().header("token", token).build();
                }
                return chain.proceed(request);
            })
            .build();
    private Retrofit mRetrofit;

    public static RetrofitManager getInstance() {
        return INSTANCE;
    }

    /**
     * Rebuilt whenever the server setting has changed since the last call.
     */
    private synchronized Retrofit retrofit() {
        String baseUrl = BaseUrl.getServerUrl(MyAppclication.getInstance());
        // The configured address is compared with the cached one as a string, so a server switch
        // yields a fresh instance on the next call. Services created earlier keep the old address.
        if (mRetrofit == null || !mRetrofit.baseUrl().toString().equals(baseUrl)) {
            // Retrofit asks converter factories in the order they were added. Scalars comes first,
            // so plain String and primitive bodies are handled as text before Gson would treat
            // them as JSON.
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(mClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    @Override
    public <T> T obtainRetrofitService(Class<T> service) {
        return retrofit().create(service);
    }
}
