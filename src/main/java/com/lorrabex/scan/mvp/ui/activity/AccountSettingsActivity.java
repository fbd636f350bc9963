/*
 * Account settings screen: tapping a row opens an agreement page, the feedback screen or the
 * contact screen, or starts account logoff after a confirmation dialog. setupActivityComponent
 * injects the dependencies, including the presenter. Every click arrives through onClick. The
 * presenter reports a completed logoff through alpcerLogoffSuccess, which sends the user to the
 * login screen.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.di.component.DaggerAccountSettingsComponent;
import com.lorrabex.scan.di.module.AccountSettingsModule;
import com.lorrabex.scan.dialog.AlpcerDialogs;
import com.lorrabex.scan.mvp.contract.AccountSettingsContract;
import com.lorrabex.scan.mvp.presenter.AccountSettingsPresenter;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

public class AccountSettingsActivity extends BaseActivity<AccountSettingsPresenter> implements AccountSettingsContract.View {
    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void launchActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_accountsettings;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the component with a module that holds this view, then injects it, which fills
        // mPresenter. onClick's dialog callback dereferences mPresenter, so that callback depends
        // on this having run.
        DaggerAccountSettingsComponent.builder().appComponent(appComponent).accountSettingsModule(new AccountSettingsModule(this)).build().inject(this);
    }

    @Override
    public void showLoading() {
        ToolUtils.showLoadingCanCancel(this);
    }

    @Override
    public void hideLoading() {
        ToolUtils.hideLoadingCanCancel();
    }

    @OnClick({R.id.btn_back, R.id.ll_user_agreement, R.id.ll_privacy_policy, R.id.ll_unsubscribe, R.id.ll_feedback, R.id.ll_contact})
    public void onClick(View view) {
        // Returns early when ToolUtils.isInvalidClick rejects the click, so none of the branches
        // below run for it.
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ll_user_agreement:
                // Both agreement rows open AgreementActivity and differ only in the "url" extra
                // passed to it.
                startActivity(new Intent(this, AgreementActivity.class).putExtra("url", "https://api.vendor.example/h5/vr/serviceAgreement.do"));
                break;
            case R.id.ll_privacy_policy:
                startActivity(new Intent(this, AgreementActivity.class).putExtra("url", "https://cdn.vendor.example/privacy/privacy.html"));
                break;
            case R.id.ll_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.ll_contact:
                startActivity(new Intent(this, ContactUsActivity.class));
                break;
            case R.id.ll_unsubscribe:
                // Logoff starts only after the user confirms. The confirm callback also requires
                // Util.checkNetwork to pass. Without a network nothing happens, and this class
                // shows no message in that case.
                AlpcerDialogs.showConfirmDialogSingleton(this, "是否确认注销账号？", "请注意，注销账号后的所有个人信息均会被清空", null, () -> {
                    if (Util.checkNetwork(this)) {
                        showLoading();
                        // A successful logoff comes back through alpcerLogoffSuccess, the View
                        // contract callback this class implements.
                        this.mPresenter.logoffAlpcerAccount();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public void alpcerLogoffSuccess() {
        // Opens login before closing HomeActivity and this screen, so Back on the login screen
        // does not return into the logged-off session.
        showMessage("注销成功");
        startActivity(new Intent(this, LoginActivity.class));
        // The false argument asks ActivityUtils to close HomeActivity without its transition
        // animation.
        ActivityUtils.finishActivity(HomeActivity.class, false);
        finish();
    }
}
