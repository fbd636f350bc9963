package com.lorrabex.scan.listen;

/**
 * Hears one file upload to object storage.
 */
public interface OSSUploadCallback {
    void onStart();

    void onProgress(long currentSize, long totalSize, int percent);

    void onSuccess();

    void onFailure(String msg);
}
