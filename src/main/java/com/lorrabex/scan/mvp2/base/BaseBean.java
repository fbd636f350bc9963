package com.lorrabex.scan.mvp2.base;

/**
 * The retFlag envelope read by SealsSubscriber: retFlag result1 is a success, retStatus
 * result1Status asks to log in again.
 */
public class BaseBean {
    public static String result1 = "1";
    public static int result1Status = 401;

    private String retFlag;
    private int retStatus;
    private String retMsg;

    public String getRetFlag() {
        return retFlag;
    }

    public int getRetStatus() {
        return retStatus;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
