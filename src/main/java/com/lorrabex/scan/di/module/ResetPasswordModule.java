/*
 * Dagger module that exposes ResetPasswordContract.View to its component, always the same instance
 * that was passed in when it was built.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.ResetPasswordContract;

import dagger.Module;
import dagger.Provides;

@Module
public class ResetPasswordModule {
    private final ResetPasswordContract.View view;

    public ResetPasswordModule(ResetPasswordContract.View view) {
        this.view = view;
    }

    @Provides
    ResetPasswordContract.View provideResetPasswordView() {
        return this.view;
    }
}
