/*
 * Holds the tag's display name, filled from the server's JSON and exposed read-only.
 */
package com.lorrabex.scan.retrofit.response;

/**
 * A background-music tag.
 */
public class BgmTagBean {
    private String bgmTagName;

    public String getBgmTagName() {
        return bgmTagName;
    }
}
