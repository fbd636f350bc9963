package com.lorrabex.scan.base;

/**
 * The backend's reply envelope: code 0 is a success, 401 asks to log in again, msg tells why, and
 * data carries the payload.
 */
public class BaseAlpcerResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
