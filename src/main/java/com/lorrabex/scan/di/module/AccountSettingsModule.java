/*
 * Dagger module that holds the AccountSettingsContract.View given at construction and provides it,
 * so anything injected through its component can receive that view.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.AccountSettingsContract;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountSettingsModule {
    private final AccountSettingsContract.View view;

    public AccountSettingsModule(AccountSettingsContract.View view) {
        this.view = view;
    }

    @Provides
    AccountSettingsContract.View provideAccountSettingsView() {
        return this.view;
    }
}
