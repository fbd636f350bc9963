package com.lorrabex.scan.retrofit.response;

/**
 * Reply of the scanner server on the local Wi-Fi.
 */
public class FaroInfoResponse {
    private String msg;

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "FaroInfoResponse{msg='" + msg + "'}";
    }
}
