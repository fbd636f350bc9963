/*
 * Gson fills serialNumber from the key of the same name and wlanMacAddress from the
 * underscore-prefixed key.
 */
package com.lorrabex.scan.retrofit.response;

import com.google.gson.annotations.SerializedName;

/**
 * The camera's osc/info.
 */
public class ThetaVersionRes {
    public String serialNumber;
    @SerializedName("_wlanMacAddress")
    public String wlanMacAddress;
}
