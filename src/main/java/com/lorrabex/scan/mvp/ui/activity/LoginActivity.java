/*
 * Runs the login screen on the jess.arms MVP base. setupActivityComponent injects a LoginPresenter
 * built through DaggerLoginComponent with this view, initView gives the layout, and initData finds
 * the fields and wires the buttons. initData also asks the presenter for saved login data, which
 * comes back through setLoginData. Login taps are checked here and then passed to
 * mPresenter.login, and the presenter drives loading, messages and screen changes through the view
 * methods below.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.utils.UiUtils;
import com.lorrabex.scan.R;
import com.lorrabex.scan.di.component.DaggerLoginComponent;
import com.lorrabex.scan.di.module.LoginModule;
import com.lorrabex.scan.mvp.contract.LoginContract;
import com.lorrabex.scan.mvp.presenter.LoginPresenter;
import com.lorrabex.scan.utils.ToolUtils;
import com.lorrabex.scan.utils.Util;

/**
 * Login with phone and password; also opens registration and password reset.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View {
    private EditText etPhone;
    private EditText etPassword;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // The LoginModule gets this activity as its view, so the injected presenter reports back
        // to this screen.
        DaggerLoginComponent.builder().appComponent(appComponent).loginModule(new LoginModule(this)).build().inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        etPhone = findViewById(R.id.et_phone);
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.tv_register).setOnClickListener(v -> startActivity(new Intent(this, RegisterAccountActivity.class)));
        findViewById(R.id.tv_forget_password).setOnClickListener(v -> startActivity(new Intent(this, ResetPasswordActivity.class)));
        // This must run after the fields are found, because setLoginData writes into them.
        mPresenter.loadLoginData();
    }

    private void login() {
        // A tap that ToolUtils.isInvalidClick rejects does nothing at all.
        if (ToolUtils.isInvalidClick()) {
            return;
        }
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // Phone is checked first and then password, both on trimmed text. The first empty one gets
        // a prompt and ends the attempt, so the network check never runs.
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showMessage("请输入密码");
            return;
        }
        // Without network nothing is sent and no loading dialog appears.
        if (Util.checkNetwork(this)) {
            showLoading();
            mPresenter.login(phone, password);
        }
    }

    @Override
    public void setLoginData(String user, String pwd) {
        etPhone.setText(user);
        etPassword.setText(pwd);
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
    public void showMessage(String message) {
        // A null message throws a NullPointerException before any toast is made.
        Preconditions.checkNotNull(message);
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void launchActivity(Intent intent) {
        Preconditions.checkNotNull(intent);
        // The start goes through UiUtils rather than this activity's own startActivity.
        UiUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }
}
