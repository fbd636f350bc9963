/*
 * Routes each server response from an RxJava Flowable stream to a listener according to its code.
 * Code 0 goes to the listener, 401 opens the login screen, and any other code is either passed on
 * or shown as a toast. Transport errors take a similar path in onError, where an HTTP 401 also
 * opens login. Every path except a success with mHideLoadingInSuccess false closes the cancellable
 * loading indicator in ToolUtils.
 */
package com.lorrabex.scan.mvp2.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.ui.activity.LoginActivity;
import com.lorrabex.scan.utils.ToolUtils;

import io.reactivex.subscribers.DisposableSubscriber;

import retrofit2.HttpException;

public class AlpcerSubscriber<T extends BaseAlpcerResponse> extends DisposableSubscriber<T> {

    private AlpcerNetListener<T> mAlpcerNetListener;
    private FragmentActivity mActivity;
    /**
     * When true, codes other than 0 reach the listener's onNext instead of a toast, so the
     * listener then has to check getCode itself.
     */
    private boolean mEnableFailureCallback = false;
    /**
     * Consulted only for code 0. Failure codes and onError hide the loading indicator regardless
     * of this flag.
     */
    private boolean mHideLoadingInSuccess = true;


    /**
     * The context is cast to FragmentActivity so that login can be started from it, and any other
     * Context type throws ClassCastException here. Defaults: no failure callback, and the loading
     * indicator is hidden on success.
     */
    public AlpcerSubscriber(AlpcerNetListener<T> mAlpcerNetListener, Context context) {
        this.mAlpcerNetListener = mAlpcerNetListener;
        this.mActivity = (FragmentActivity) context;
    }

    public AlpcerSubscriber(AlpcerNetListener<T> mAlpcerNetListener, Context context,
                            boolean mEnableFailureCallback) {
        this.mAlpcerNetListener = mAlpcerNetListener;
        this.mActivity = (FragmentActivity) context;
        this.mEnableFailureCallback = mEnableFailureCallback;
    }

    public AlpcerSubscriber(AlpcerNetListener<T> mAlpcerNetListener, Context context,
                            boolean mEnableFailureCallback, boolean mHideLoadingInSuccess) {
        this.mAlpcerNetListener = mAlpcerNetListener;
        this.mActivity = (FragmentActivity) context;
        this.mEnableFailureCallback = mEnableFailureCallback;
        this.mHideLoadingInSuccess = mHideLoadingInSuccess;
    }


    @Override
    public void onNext(T t) {
        if (t == null) {
            ToastUtils.showShort("获取到的数据为空");
            return;
        }

        // A null response is toasted even without a listener. A non-null response with no listener
        // is dropped at this point.
        if (mAlpcerNetListener == null) return;

        if (t.getCode() == 0) {
            if (mHideLoadingInSuccess) {
                ToolUtils.hideLoadingCanCancel();
            }
            mAlpcerNetListener.onNext(t);
        } else if (t.getCode() == 401) {
            ToolUtils.hideLoadingCanCancel();
            if (mEnableFailureCallback) {
                mAlpcerNetListener.onNext(t);
            } else {
                ToastUtils.showShort(t.getMsg());
            }
            mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), 401);
        } else {
            ToolUtils.hideLoadingCanCancel();
            if (mEnableFailureCallback) {
                mAlpcerNetListener.onNext(t);
            } else {
                ToastUtils.showShort(t.getMsg());
            }
        }
    }

    @Override
    public void onError(Throwable t) {
        ToolUtils.hideLoadingCanCancel();

        // Only a Retrofit HttpException carrying HTTP status 401 counts here; a 401 inside the
        // response body arrives through onNext instead. The listener still receives onError after
        // login is started.
        if (t instanceof HttpException && ((HttpException) t).code() == 401) {
            ToastUtils.showShort("请先登陆");
            mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), 401);
            if (mAlpcerNetListener != null) mAlpcerNetListener.onError(t);
            return;
        }

        // Any other error, such as a network failure, is toasted with the throwable's message and
        // logged under the NET_ERR tag before reaching the listener.
        ToastUtils.showShort(t.getMessage());
        Log.e("NET_ERR", t.toString());
        if (mAlpcerNetListener == null) return;
        mAlpcerNetListener.onError(t);
    }

    @Override
    public void onComplete() {
    }

}
