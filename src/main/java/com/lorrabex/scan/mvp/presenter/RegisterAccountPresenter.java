/*
 * Talks to the account service: first to send a registration verification code to a phone, then to
 * register the account. Both calls run on an IO thread, report on the main thread through
 * AlpcerSubscriber and are registered with addDispose. Only a successful reply reaches the view.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.RegisterAccountContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.AccountService;
import com.lorrabex.scan.retrofit.response.VerifyCodeBean;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegisterAccountPresenter extends BasePresenter<RegisterAccountContract.View> {
    private final AccountService mService;

    @Inject
    public RegisterAccountPresenter(RegisterAccountContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        mService = repositoryManager.obtainRetrofitService(AccountService.class);
    }

    public void getRegisterVerificationCode(String phone) {
        addDispose(mService.getRegisterVerificationCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<VerifyCodeBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<VerifyCodeBean> response) {
                        // The reply's data is handed to the view unchanged.
                        mRootView.getRegisterVerificationCodeRet(response.getData());
                    }

                    // Nothing further is done here on failure.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }

    /**
     * expiredTime and hash are passed to the service unchanged, together with the code.
     */
    public void registerToAlpcer(String phone, String password, String invitationCode, String code,
                                 long expiredTime, String hash, String nickname) {
        // Uses the same threading and error path as the code request above. The view must also be
        // a Context for the cast.
        addDispose(mService.register(phone, password, invitationCode, code, expiredTime, hash, nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The reply's data is not read; the view is only told that registration
                        // succeeded.
                        mRootView.registerToAlpcerRet();
                    }

                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }
}
