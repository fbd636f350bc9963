package com.lorrabex.scan.retrofit.response;

/**
 * Reply to an SMS code request: the code's expiry and the hash the server checks the code against.
 */
public class VerifyCodeBean {
    private long expiredTime;
    private String hash;

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getHash() {
        return hash;
    }
}
