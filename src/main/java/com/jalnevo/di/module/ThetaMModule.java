/*
 * Dagger module built around the screen's view. It provides that view and the ThetaApi instance
 * from ThetaApiHelper to the component's injections.
 */
package com.jalnevo.di.module;

import com.jalnevo.mvp.contract.ThetaMContract;
import com.jalnevo.retrofit.ThetaApi;
import com.jalnevo.retrofit.ThetaApiHelper;

import dagger.Module;
import dagger.Provides;

@Module
public class ThetaMModule {
    private final ThetaMContract.View view;

    public ThetaMModule(ThetaMContract.View view) {
        this.view = view;
    }

    @Provides
    ThetaMContract.View provideThetaMView() {
        return this.view;
    }

    @Provides
    ThetaApi provideThetaApi() {
        return ThetaApiHelper.getInstance();
    }
}
