/*
 * Registers a new account by phone number. The user first requests a verification code. The
 * presenter's callback stores the returned code data and starts a 60-second countdown on the
 * request button. Pressing register checks the form in a fixed order, then passes the phone,
 * password, entered code and stored code data to the presenter. A successful registration shows a
 * message and closes the screen. The countdown timer is created in initData and cancelled in
 * onDestroy.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrabex.scan.R;
import com.lorrabex.scan.di.component.DaggerRegisterAccountComponent;
import com.lorrabex.scan.di.module.RegisterAccountModule;
import com.lorrabex.scan.mvp.contract.RegisterAccountContract;
import com.lorrabex.scan.mvp.presenter.RegisterAccountPresenter;
import com.lorrabex.scan.retrofit.response.VerifyCodeBean;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;

import java.util.Locale;

public class RegisterAccountActivity extends BaseActivity<RegisterAccountPresenter> implements RegisterAccountContract.View {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_verify_password)
    EditText etVerifyPassword;

    /**
     * Drives the countdown on the code-request label; created once in initData and restarted on
     * every successful code request.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Expiry time and hash from the last code request; it stays null until a request succeeds, and
     * while null, register stops with a message.
     */
    private VerifyCodeBean mVerifyCodeBean;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerRegisterAccountComponent
                .builder()
                .appComponent(appComponent)
                .registerAccountModule(new RegisterAccountModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_registeraccount;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Ticks every 200 ms over 60 s. Rounding the remaining time gives whole seconds: 59600 ms
        // shows 60 and 59400 ms shows 59, and %02d pads single digits such as 5 to 05.
        mCountDownTimer = new CountDownTimer(60 * 1000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVerificationCode.setText(String.format(Locale.CHINA, "剩余%02ds", Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                // Restores the original label and re-enables the label so a new code can be
                // requested.
                tvGetVerificationCode.setText("获取验证码");
                tvGetVerificationCode.setEnabled(true);
            }
        };
    }

    @Override
    public void showLoading() {
        ToolUtils.showLoadingCanCancel(this);
    }

    @Override
    public void hideLoading() {
        ToolUtils.hideLoadingCanCancel();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        UiUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @OnClick({R.id.btn_back, R.id.tv_get_verification_code, R.id.btn_register})
    public void onClick(View view) {
        // When ToolUtils.isInvalidClick reports true, the click is dropped before any branch runs.
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_get_verification_code:
                // length() counts raw characters, so input made only of spaces passes this check
                // and is trimmed to empty when sent.
                if (etPhone.length() == 0) {
                    showMessage("请输入手机号");
                    return;
                }
                mPresenter.getRegisterVerificationCode(etPhone.getText().toString().trim());
                break;
            case R.id.btn_register:
                Log.e("test", "btn_register");
                if (etPhone.length() == 0) {
                    showMessage("请输入手机号");
                    return;
                }
                // The order of checks decides which single message appears; a successful code
                // request is required before the code field is even looked at.
                if (mVerifyCodeBean == null) {
                    showMessage("请先获取验证码");
                    return;
                }
                if (etVerificationCode.length() == 0) {
                    showMessage("请输入验证码");
                    return;
                }
                if (etPassword.length() == 0) {
                    showMessage("请输入密码");
                    return;
                }
                if (etVerifyPassword.length() == 0) {
                    showMessage("请再次输入密码");
                    return;
                }
                // Both passwords are compared after trimming, the same form that is sent.
                if (!etPassword.getText().toString().trim().equals(etVerifyPassword.getText().toString().trim())) {
                    showMessage("两次输入的密码不一致");
                    return;
                }
                // The loading indicator and the request happen only when Util.checkNetwork returns
                // true.
                if (Util.checkNetwork(this)) {
                    showLoading();
                    mPresenter.registerToAlpcer(etPhone.getText().toString().trim(),
                            etPassword.getText().toString().trim(),
                            "888888",
                            etVerificationCode.getText().toString().trim(),
                            mVerifyCodeBean.getExpiredTime(), mVerifyCodeBean.getHash(),
                            "VR智拍用户_TX");
                }
                break;
        }
    }

    @Override
    public void getRegisterVerificationCodeRet(VerifyCodeBean data) {
        showMessage("验证码获取成功");
        mVerifyCodeBean = data;
        // Disabling the label blocks another request until the countdown's onFinish enables it
        // again.
        tvGetVerificationCode.setEnabled(false);
        mCountDownTimer.start();
    }

    @Override
    public void registerToAlpcerRet() {
        showMessage("注册成功");
        killMyself();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks that would otherwise keep writing to the label after the
        // screen is destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }
}
