/*
 * Dagger module that lets a component inject DrawXyNewContract.View, always returning the one
 * instance passed to the constructor.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.DrawXyNewContract;

import dagger.Module;
import dagger.Provides;

@Module
public class DrawXyNewModule {
    private final DrawXyNewContract.View view;

    public DrawXyNewModule(DrawXyNewContract.View view) {
        this.view = view;
    }

    @Provides
    DrawXyNewContract.View provideDrawXyNewView() {
        return this.view;
    }
}
