package com.lorrabex.scan.retrofit.response;

/**
 * Temporary object-storage credentials; expiration in seconds since the epoch.
 */
public class OssTokenBean {
    public String accessKeyId;
    public String accessKeySecret;
    public String securityToken;
    public long expiration;
}
