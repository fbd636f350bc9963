/*
 * Dagger module that supplies LoginContract.View to its component, always the instance stored when
 * the module was constructed.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.LoginContract;

import dagger.Module;
import dagger.Provides;

@Module
public class LoginModule {
    private final LoginContract.View view;

    public LoginModule(LoginContract.View view) {
        this.view = view;
    }

    @Provides
    LoginContract.View provideLoginView() {
        return this.view;
    }
}
