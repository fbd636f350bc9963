/*
 * Sends the logoff request for the current account and, on success, clears the local login and
 * tells the view. The request runs on the io scheduler and replies on the main thread.
 */
package com.lorrabex.scan.mvp.presenter;

import android.content.Context;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.AccountSettingsContract;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.AccountService;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AccountSettingsPresenter extends BasePresenter<AccountSettingsContract.View> {
    private final AccountService mService;

    @Inject
    public AccountSettingsPresenter(AccountSettingsContract.View rootView, IRepositoryManager repositoryManager) {
        super(rootView);
        // The service is obtained once through the repository manager and reused for every
        // request.
        mService = repositoryManager.obtainRetrofitService(AccountService.class);
    }

    /**
     * Deregisters the logged-in account and forgets its login.
     */
    public void logoffAlpcerAccount() {
        addDispose(mService.logoff()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<Object>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<Object> response) {
                        // The local login is cleared before the view is notified, so the callback
                        // already sees the logged-out state.
                        AlpcerLoginManager.getInstance().logout();
                        mRootView.alpcerLogoffSuccess();
                    }

                    // On failure neither the login state nor the view is touched, so the account
                    // stays logged in locally.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }
}
