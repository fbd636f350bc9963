/*
 * Puts local files into OSS buckets, taking the bucket and object key from a full object URL and
 * signing with short-lived credentials that the backend issues. Both upload methods share one
 * lazily built OSSClient, which is rebuilt whenever the stored endpoint setting changes. Its
 * credential provider fetches a token from MetaSceneService whenever the SDK asks for one. A
 * caller hears onStart first, then progress as a percentage, then onSuccess or onFailure.
 */
package com.lorrabex.scan.oss;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.lorrabex.scan.MyAppclication;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.listen.OSSUploadCallback;
import com.lorrabex.scan.retrofit.MetaSceneService;
import com.lorrabex.scan.retrofit.RetrofitManager;
import com.lorrabex.scan.retrofit.response.OssTokenBean;

/**
 * Uploads files to the object storage (Aliyun OSS) with temporary credentials from the backend.
 * An object URL reads https://&lt;bucket&gt;.&lt;domain&gt;/&lt;key&gt;; the storage endpoint is
 * a setting kept beside the server setting.
 */
public class OssService {
    private static final String PREFS = "server_setting";
    private static final String KEY_ENDPOINT = "oss_endpoint";
    private static final String DEFAULT_ENDPOINT = "https://oss.example";
    private static final OssService INSTANCE = new OssService();

    private final Handler main = new Handler(Looper.getMainLooper());
    private OSS oss;
    private String ossEndpoint;

    public static OssService getInstance() {
        return INSTANCE;
    }

    /**
     * Falls back to DEFAULT_ENDPOINT when nothing has been saved. A value stored by setEndpoint
     * takes effect at the next upload, when client() notices the change.
     */
    public static String getEndpoint(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_ENDPOINT, DEFAULT_ENDPOINT);
    }

    public static void setEndpoint(Context context, String endpoint) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ENDPOINT, endpoint).apply();
    }

    /**
     * Uploads on the calling thread; the callback hears the whole upload before this returns.
     */
    public void syncPutObject(String objectUrl, String localPath, OSSUploadCallback callback) {
        // Unlike asyncPutImageByFile, nothing here goes through the main handler.
        callback.onStart();
        PutObjectRequest put = request(objectUrl, localPath);
        put.setProgressCallback((request, current, total) -> callback.onProgress(current, total, percent(current, total)));
        try {
            client().putObject(put);
            callback.onSuccess();
        } catch (ClientException | ServiceException e) {
            callback.onFailure(e.getMessage());
        }
    }

    /**
     * Uploads in the background; the callback hears it on the main thread.
     */
    public void asyncPutImageByFile(String objectUrl, String localPath, OSSUploadCallback callback) {
        // onStart runs directly on the caller's thread before the upload is queued. Only the later
        // callbacks are posted to the main thread.
        callback.onStart();
        PutObjectRequest put = request(objectUrl, localPath);
        put.setProgressCallback((request, current, total) -> main.post(() -> callback.onProgress(current, total, percent(current, total))));
        client().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                main.post(callback::onSuccess);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Uses the client-side message when there is one; otherwise it uses the service
                // error's message.
                String msg = clientException != null ? clientException.getMessage() : serviceException.getMessage();
                main.post(() -> callback.onFailure(msg));
            }
        });
    }

    private static PutObjectRequest request(String objectUrl, String localPath) {
        Uri uri = Uri.parse(objectUrl);
        String host = uri.getHost();
        // The bucket is the host up to its first dot, and the key is the path without its leading
        // slash. For example, host bkt.region.host with path /scans/a.jpg gives bucket bkt and key
        // scans/a.jpg.
        return new PutObjectRequest(host.substring(0, host.indexOf('.')), uri.getPath().substring(1), localPath);
    }

    private static int percent(long current, long total) {
        // Gives a truncated integer percentage: 512 of 2048 bytes gives 25. A zero or negative
        // total reports 0 instead of dividing.
        return total <= 0 ? 0 : (int) (current * 100 / total);
    }

    /**
     * Rebuilt whenever the endpoint setting has changed since the last call.
     */
    private synchronized OSS client() {
        Context context = MyAppclication.getInstance();
        String endpoint = getEndpoint(context);
        // Synchronized so that concurrent uploads build and share a single client. An unchanged
        // endpoint reuses the existing client.
        if (oss == null || !endpoint.equals(ossEndpoint)) {
            oss = new OSSClient(context, endpoint, new OSSFederationCredentialProvider() {
                @Override
                public OSSFederationToken getFederationToken() throws ClientException {
                    BaseAlpcerResponse<OssTokenBean> response;
                    try {
                        // Blocks inside the provider. A RuntimeException from the call is
                        // rewrapped so the SDK sees a ClientException.
                        response = RetrofitManager.getInstance().obtainRetrofitService(MetaSceneService.class)
                                .getOssToken().blockingFirst();
                    } catch (RuntimeException e) {
                        throw new ClientException(e);
                    }
                    // A nonzero code counts as a refusal, and the backend's msg becomes the
                    // ClientException message.
                    if (response.getCode() != 0) {
                        throw new ClientException(response.getMsg());
                    }
                    OssTokenBean token = response.getData();
                    return new OSSFederationToken(token.accessKeyId, token.accessKeySecret, token.securityToken, token.expiration);
                }
            });
            // Recorded only after construction succeeds, so the next call compares against the
            // endpoint that is actually in use.
            ossEndpoint = endpoint;
        }
        return oss;
    }
}
