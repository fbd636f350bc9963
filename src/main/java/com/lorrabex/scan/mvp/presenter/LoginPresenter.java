/*
 * Fills the login form with the last phone number and logs the user in. After a successful login
 * the profile is handed to AlpcerLoginManager, then HomeActivity is started and this screen is
 * closed, in that order. The view is cast to a Context for AlpcerSubscriber, so it must be one.
 */
package com.lorrabex.scan.mvp.presenter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BasePresenter;
import com.lorrabex.scan.base.AlpcerLoginManager;
import com.lorrabex.scan.base.BaseAlpcerResponse;
import com.lorrabex.scan.mvp.contract.LoginContract;
import com.lorrabex.scan.mvp.ui.activity.HomeActivity;
import com.lorrabex.scan.mvp2.base.AlpcerNetListener;
import com.lorrabex.scan.mvp2.base.AlpcerSubscriber;
import com.lorrabex.scan.retrofit.AccountService;
import com.lorrabex.scan.retrofit.response.ProfileBean;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginContract.View> {
    private final Application mApplication;
    private final AccountService mService;

    @Inject
    public LoginPresenter(LoginContract.View rootView, Application application, IRepositoryManager repositoryManager) {
        super(rootView);
        mApplication = application;
        mService = repositoryManager.obtainRetrofitService(AccountService.class);
    }

    public void loadLoginData() {
        // The password field is always filled with an empty string; only the phone number is
        // remembered.
        mRootView.setLoginData(AlpcerLoginManager.getInstance().getLastPhone(), "");
    }

    /**
     * Logs in and opens the home screen; a refused login is toasted by AlpcerSubscriber.
     */
    public void login(String phone, String password) {
        addDispose(mService.login(phone, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new AlpcerSubscriber<>(new AlpcerNetListener<BaseAlpcerResponse<ProfileBean>>() {
                    @Override
                    public void onNext(BaseAlpcerResponse<ProfileBean> response) {
                        // The profile is stored first, so it is already in place when HomeActivity
                        // is launched.
                        AlpcerLoginManager.getInstance().login(response.getData());
                        mRootView.launchActivity(new Intent(mApplication, HomeActivity.class));
                        mRootView.killMyself();
                    }

                    // Nothing happens here, so the login screen stays open for another try.
                    @Override
                    public void onError(Throwable t) {
                    }
                }, (Context) mRootView)));
    }
}
