/*
 * Stand-in for the iFlytek speech SDK (com.iflytek.cloud), a cloud service that can't be had
 * here: told when a synthesizer is ready (code 0) or failed.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
