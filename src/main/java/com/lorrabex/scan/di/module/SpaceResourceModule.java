/*
 * Dagger module that lets its component inject SpaceResourceContract.View, returning the instance
 * the module was constructed with every time.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.SpaceResourceContract;

import dagger.Module;
import dagger.Provides;

@Module
public class SpaceResourceModule {
    private final SpaceResourceContract.View view;

    public SpaceResourceModule(SpaceResourceContract.View view) {
        this.view = view;
    }

    @Provides
    SpaceResourceContract.View provideSpaceResourceView() {
        return this.view;
    }
}
