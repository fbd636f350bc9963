package com.lorrabex.scan.retrofit.response;

/**
 * An entry of a cloud-disk folder: a folder or a file.
 */
public class BaseFileBean {
    private long id;

    public long getId() {
        return id;
    }
}
