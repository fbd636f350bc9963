/*
 * Holds a view, a context and a CompositeDisposable of RxJava subscriptions. addDispose collects
 * subscriptions, unsubscribe cancels them, and destroy cancels them and drops every reference.
 */
package com.lorrabex.scan.mvp2.base;

import android.content.Context;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenter<T extends IView> implements IPresenter {
    /**
     * Uses the simple name of the runtime subclass, not BasePresenter.
     */
    protected final String TAG = getClass().getSimpleName();


    // 上下文
    protected Context mContext;
    // 订阅集合
    protected CompositeDisposable mSubscription = new CompositeDisposable();
    // 视图接口
    protected T mView;

    public BasePresenter(T mView) {
        this.mView = mView;
    }

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void destroy() {
        // Subscriptions are cleared before the references are nulled, so no running request is
        // left without a dispose.
        unDispose();
        mContext = null;
        mView = null;
        mSubscription = null;
    }

    @Override
    public void unsubscribe() {
        unDispose();
    }

    protected void addDispose(Disposable disposable) {
        // destroy nulls the set, so a later add creates a new one instead of failing.
        if (mSubscription == null) {
            mSubscription = new CompositeDisposable(); //保证subscription不为空
        }
        mSubscription.add(disposable);
    }

    protected void unDispose() {
        if (null != mSubscription) {
            // clear disposes every subscription but keeps the set usable, so unsubscribe can be
            // followed by more addDispose calls.
            mSubscription.clear();
        }
    }
}
