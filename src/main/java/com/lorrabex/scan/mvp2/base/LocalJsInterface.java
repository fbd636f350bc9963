/*
 * Bridges JavaScript calls from a WebView page to two optional native callback sets. Once an
 * instance is registered on a WebView, its @JavascriptInterface methods can be called from page
 * script. Each bridge method forwards its argument to JsCallback or VRJsCallback, and the call is
 * dropped silently when the matching callback is null. Bridge methods run on a WebView background
 * thread, so callbacks that touch views must post to the main thread.
 */
package com.lorrabex.scan.mvp2.base;

import android.webkit.JavascriptInterface;

public class LocalJsInterface {

    /**
     * Callbacks for general page events.
     */
    public interface JsCallback {
        /**
         * 获取复制到剪切板的网址
         */
        void monitorPasteboard(String webUrl);

        /**
         * h5加载完成
         */
        void onPanoramaLoadFinished();

        /**
         * 打电话
         */
        void callPhone(String iphone);

        void callTaobao(String url);
    }

    /**
     * Callbacks used by the VR scene page.
     */
    public interface VRJsCallback {

        /**
         * @param url 虚景展示url
         */
        void onGetPresentViewUrl(String url);

        /**
         * 切换场景
         */
        void switchScene(long designProjectId);

        /**
         * 开启/关闭背景音乐
         *
         * @param enable true:开启 false:关闭
         */
        void onBackgroundMusicEnable(boolean enable);
    }


    /**
     * Public so they can be reassigned directly; a null field turns its bridge methods into
     * no-ops.
     */
    public JsCallback mJsCallback;
    public VRJsCallback mVRJsCallback;

    public LocalJsInterface() {
    }

    public LocalJsInterface(JsCallback JSCallback) {
        this.mJsCallback = JSCallback;
    }

    public LocalJsInterface(JsCallback mJsCallback, VRJsCallback mVRJsCallback) {
        this.mJsCallback = mJsCallback;
        this.mVRJsCallback = mVRJsCallback;
    }

    @JavascriptInterface
    public void callMonitorPasteboard(String webUrl) {
        if (mJsCallback != null)
            mJsCallback.monitorPasteboard(webUrl);
    }

    @JavascriptInterface
    public void onLoaded() {
        if (null != mJsCallback) {
            mJsCallback.onPanoramaLoadFinished();
        }
    }

    /**
     * 打电话
     */
    @JavascriptInterface
    public void callPhone(String phone) {
        if (null != mJsCallback) {
            mJsCallback.callPhone(phone);
        }
    }

    @JavascriptInterface
    public void callTaobao(String url) {
        if (null != mJsCallback) {
            mJsCallback.callTaobao(url);
        }

    }

    // ================================================ VR 接口 ===========================================================

    @JavascriptInterface
    public void onGetPresentViewUrl(String url) {
        if (null != mVRJsCallback) {
            mVRJsCallback.onGetPresentViewUrl(url);
        }
    }

    @JavascriptInterface
    public void switchScene(long designProjectId) {
        if (null != mVRJsCallback) {
            mVRJsCallback.switchScene(designProjectId);
        }
    }

    @JavascriptInterface
    public void onBackgroundMusicEnable(boolean enable) {
        if (null != mVRJsCallback) {
            mVRJsCallback.onBackgroundMusicEnable(enable);
        }
    }

    /**
     * Copies both fields, including nulls, so a callback missing in the source clears the current
     * one. The source must not be null.
     */
    public void replace(LocalJsInterface localJsInterface) {
        this.mJsCallback = localJsInterface.mJsCallback;
        this.mVRJsCallback = localJsInterface.mVRJsCallback;
    }
}
