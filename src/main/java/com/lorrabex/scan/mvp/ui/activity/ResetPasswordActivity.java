/*
 * Resets an account password using a verification code sent to a phone number. Tapping the code
 * button asks the presenter for a code. getResetPwdVerificationCodeRet stores the returned
 * VerifyCodeBean, disables the button and starts a 60-second countdown shown on it. Submitting
 * checks the fields in a fixed order, requires that a code bean exists, and passes the phone, the
 * new password, the entered code and the bean's expiry time and hash to the presenter;
 * resetPasswordRet then closes the screen. The timer is created in initData and cancelled in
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
import com.lorrabex.scan.di.component.DaggerResetPasswordComponent;
import com.lorrabex.scan.di.module.ResetPasswordModule;
import com.lorrabex.scan.mvp.contract.ResetPasswordContract;
import com.lorrabex.scan.mvp.presenter.ResetPasswordPresenter;
import com.lorrabex.scan.retrofit.response.VerifyCodeBean;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;

import java.util.Locale;

public class ResetPasswordActivity extends BaseActivity<ResetPasswordPresenter>
        implements ResetPasswordContract.View {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_verification_code)
    EditText etVerificationCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_verify_password)
    EditText etVerifyPassword;
    @BindView(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;

    /**
     * Null until a code request succeeds; commit refuses to proceed until it is set. Its expiry
     * time and hash are sent along with the reset.
     */
    private VerifyCodeBean mVerifyCodeBean;
    /**
     * Drives the countdown label; built once in initData and started on each successful code
     * request.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerResetPasswordComponent.builder()
                .appComponent(appComponent)
                .resetPasswordModule(new ResetPasswordModule(this))
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_resetpassword;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Runs 60,000 ms and ticks every 200 ms. The label rounds the remaining seconds: for
        // example, 59,400 ms left gives 59.4, which is shown as "剩余59s".
        mCountDownTimer = new CountDownTimer(60 * 1000, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvGetVerificationCode.setText(String.format(Locale.CHINA, "剩余%02ds",
                        Math.round(millisUntilFinished / 1000f)));
            }

            @Override
            public void onFinish() {
                // Restores the label and re-enables the button, so a new code can be requested.
                tvGetVerificationCode.setText("获取验证码");
                tvGetVerificationCode.setEnabled(true);
            }
        };
    }

    @Override
    public void showLoading() {
        // Shows a loading indicator that the user can cancel.
        ToolUtils.showLoadingCanCancel(this);
    }

    @Override
    public void hideLoading() {
        ToolUtils.hideLoadingCanCancel();
    }

    @Override
    public void showMessage(String message) {
        Preconditions.checkNotNull(message);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchActivity(Intent intent) {
        Preconditions.checkNotNull(intent);
        UiUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        this.finish();
    }

    @OnClick({R.id.btn_back, R.id.tv_get_verification_code, R.id.btn_commit})
    public void onClick(View view) {
        // Whenever ToolUtils.isInvalidClick returns true, the click is dropped for all three
        // buttons.
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_get_verification_code:
                // Only a completely empty field is rejected here; the trimmed text is what gets
                // sent.
                if (etPhone.length() == 0) {
                    showMessage("请输入手机号");
                    return;
                } else {
                    mPresenter.getResetPwdVerificationCode(etPhone.getText().toString().trim());
                }
                break;
            case R.id.btn_commit:
                Log.e("test", "btn_register");
                // The checks run in this order and stop at the first failure, each with its own
                // message.
                if (etPhone.length() == 0) {
                    showMessage("请输入手机号");
                    return;
                }
                if (mVerifyCodeBean == null) {
                    showMessage("请先获取验证码");
                    return;
                }
                if (etVerificationCode.length() == 0) {
                    showMessage("请输入验证码");
                    return;
                }
                // The new password is checked after trimming, but the repeat field only on raw
                // length. The equality test below trims both, so "abc " and "abc" match.
                if (etPassword.getText().toString().trim().length() == 0) {
                    showMessage("请输入新密码");
                    return;
                }
                if (etVerifyPassword.length() == 0) {
                    showMessage("请再次输入新密码");
                    return;
                }
                if (!etPassword.getText().toString().trim().equals(etVerifyPassword.getText().toString().trim())) {
                    showMessage("两次输入的密码不一致");
                    return;
                }

                // When Util.checkNetwork returns false, no loading indicator is shown and nothing
                // is sent from here.
                if (Util.checkNetwork(this)) {
                    showLoading();
                    mPresenter.resetPassword(etPhone.getText().toString().trim(),
                            etPassword.getText().toString().trim(),
                            etVerificationCode.getText().toString().trim(),
                            mVerifyCodeBean.getExpiredTime(),
                            mVerifyCodeBean.getHash());
                }
                break;
        }
    }


    @Override
    public void getResetPwdVerificationCodeRet(VerifyCodeBean bean) {
        showMessage("验证码获取成功");
        // Stores the bean that commit later requires, whose expiry time and hash go with the reset
        // request.
        mVerifyCodeBean = bean;
        // The button stays disabled until the timer's onFinish re-enables it.
        tvGetVerificationCode.setEnabled(false);
        mCountDownTimer.start();
    }

    @Override
    public void resetPasswordRet() {
        showMessage("修改成功");
        // Closes the screen after the success message.
        killMyself();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels the timer so no further ticks update the views after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mCountDownTimer = null;
    }
}
