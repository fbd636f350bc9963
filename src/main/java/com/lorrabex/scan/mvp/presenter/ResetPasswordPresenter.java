/*
 * Talks to the account service: first to send a password-reset verification code to a phone, then
 * to set the new password. Both calls run on an IO thread, report on the main thread through
 * AlpcerSubscriber and are registered with addDispose. Only a successful reply reaches the view.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.ResetPasswordContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.AccountService;
import com.lorrabex.scan.retrofit.response.VerifyCodeBean;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResetPasswordPresenter extends BasePresenter<ResetPasswordContract.View> {
    private final AccountService mService;

    @Inject
    public ResetPasswordPresenter(ResetPasswordContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        // The Retrofit service is obtained once per presenter from the repository manager.
        mService = repositoryManager.obtainRetrofitService(AccountService.class);
    }

    public void getResetPwdVerificationCode(String phone) {
        addDispose(mService.getResetPwdVerificationCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<VerifyCodeBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<VerifyCodeBean> response) {
                        // The code reply's data is handed to the view unchanged.
                        mRootView.getResetPwdVerificationCodeRet(response.getData());
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    /**
     * expiredTime and hash are passed to the service unchanged, together with the code.
     */
    public void resetPassword(String phone, String password, String code, long expiredTime, String hash) {
        // The view is cast to Context for the subscriber, so it must be one.
        addDispose(mService.resetPassword(phone, password, code, expiredTime, hash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The reply's data is not read; the view only learns that the reset
                        // succeeded.
                        mRootView.resetPasswordRet();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }
}
