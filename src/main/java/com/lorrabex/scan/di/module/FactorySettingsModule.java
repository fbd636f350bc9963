/*
 * Dagger module that provides FactorySettingsContract.View; the provider returns the constructor's
 * argument unchanged, so each injection gets that same view.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.FactorySettingsContract;

import dagger.Module;
import dagger.Provides;

@Module
public class FactorySettingsModule {
    private final FactorySettingsContract.View view;

    public FactorySettingsModule(FactorySettingsContract.View view) {
        this.view = view;
    }

    @Provides
    FactorySettingsContract.View provideFactorySettingsView() {
        return this.view;
    }
}
