package com.lorrabex.scan.retrofit.response;

/**
 * A music file the user uploaded, as the server stored it.
 */
public class MusicBean {
    private long uid;

    public long getUid() {
        return uid;
    }
}
