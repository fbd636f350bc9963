/*
 * Routes BaseBean responses from an RxJava stream. A success flag reaches the listener, a re-login
 * status toasts the message and opens login, and anything else toasts the message. Errors hide the
 * loading indicator and go only to the listener.
 */
package com.lorrabex.scan.mvp2.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.mvp.ui.activity.LoginActivity;
import com.lorrabex.scan.utils.ToolUtils;

import io.reactivex.subscribers.DisposableSubscriber;

/**
 * 签章订阅
 *
 */
public class SealsSubscriber<T extends BaseBean> extends DisposableSubscriber<T> {

    private final SealsListener<T> mallListener;
    private final FragmentActivity mActivity;

    /**
     * The context must be a FragmentActivity because login is started from it; other types throw
     * ClassCastException.
     */
    public SealsSubscriber(SealsListener<T> mallListener, Context context) {
        this.mallListener = mallListener;
        this.mActivity = (FragmentActivity) context;
    }


    @Override
    public void onNext(T t) {
        // Without a listener nothing happens at all, not even the null-data toast.
        if (mallListener == null) {
            return;
        }
        if (t == null) {
            ToastUtils.showShort("获取到的数据为空");
        } else if (BaseBean.result1.equals(t.getRetFlag())) {
            // A success neither hides the loading indicator nor shows a toast here.
            mallListener.onNext(t);
        } else if (BaseBean.result1Status == t.getRetStatus()) {
            //重新登陆
            ToolUtils.hideLoadingCanCancel();
            // Starts LoginActivity with request code 401, clearing the current task.
            ToastUtils.showShort(t.getRetMsg());
            mActivity.startActivityForResult(new Intent(mActivity, LoginActivity.class)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK), 401);
        } else {
            ToolUtils.hideLoadingCanCancel();
            ToastUtils.showShort(t.getRetMsg());
        }
    }

    @Override
    public void onError(Throwable t) {
        // The loading indicator is hidden even with no listener, and unlike AlpcerSubscriber the
        // error is not toasted.
        ToolUtils.hideLoadingCanCancel();
        if (mallListener == null) {
            return;
        }
        mallListener.onError(t);
    }

    @Override
    public void onComplete() {
    }

}
