/*
 * Dagger module that keeps the ClearCacheContract.View passed in at construction and hands it to
 * whatever its component injects.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.ClearCacheContract;

import dagger.Module;
import dagger.Provides;

@Module
public class ClearCacheModule {
    private final ClearCacheContract.View view;

    public ClearCacheModule(ClearCacheContract.View view) {
        this.view = view;
    }

    @Provides
    ClearCacheContract.View provideClearCacheView() {
        return this.view;
    }
}
