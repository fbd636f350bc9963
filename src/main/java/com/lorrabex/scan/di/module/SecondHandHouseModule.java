/*
 * Dagger module providing SecondHandHouseContract.View; the view handed to the constructor is
 * stored and returned unchanged on each provide call.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.SecondHandHouseContract;

import dagger.Module;
import dagger.Provides;

@Module
public class SecondHandHouseModule {
    private final SecondHandHouseContract.View view;

    public SecondHandHouseModule(SecondHandHouseContract.View view) {
        this.view = view;
    }

    @Provides
    SecondHandHouseContract.View provideSecondHandHouseView() {
        return this.view;
    }
}
