/*
 * Holds a song's uid, name and resource URL as the server's JSON gives them, filled by Gson and
 * exposed read-only.
 */
package com.lorrabex.scan.retrofit.response;

/**
 * One of a tag's top songs.
 */
public class TopBgmBean {
    private long uid;
    private String bgmSongName;
    private String bgmResourceUrl;

    public long getUid() {
        return uid;
    }

    public String getBgmSongName() {
        return bgmSongName;
    }

    public String getBgmResourceUrl() {
        return bgmResourceUrl;
    }
}
