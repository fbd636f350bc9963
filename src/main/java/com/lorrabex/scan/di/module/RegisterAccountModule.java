/*
 * Dagger module that supplies RegisterAccountContract.View for injection, returning the instance
 * passed at construction every time it is asked.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.RegisterAccountContract;

import dagger.Module;
import dagger.Provides;

@Module
public class RegisterAccountModule {
    private final RegisterAccountContract.View view;

    public RegisterAccountModule(RegisterAccountContract.View view) {
        this.view = view;
    }

    @Provides
    RegisterAccountContract.View provideRegisterAccountView() {
        return this.view;
    }
}
