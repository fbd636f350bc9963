package com.lorrabex.scan.retrofit.response;

/**
 * Reply to a file upload: where the stored file can be fetched.
 */
public class UploadFileBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
