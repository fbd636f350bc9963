/*
 * Dagger module binding FactoryProjectSettingContract.View to the instance passed in at
 * construction, so the component built with it injects that exact view wherever it is requested.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.FactoryProjectSettingContract;

import dagger.Module;
import dagger.Provides;

@Module
public class FactoryProjectSettingModule {
    private final FactoryProjectSettingContract.View view;

    public FactoryProjectSettingModule(FactoryProjectSettingContract.View view) {
        this.view = view;
    }

    @Provides
    FactoryProjectSettingContract.View provideFactoryProjectSettingView() {
        return this.view;
    }
}
