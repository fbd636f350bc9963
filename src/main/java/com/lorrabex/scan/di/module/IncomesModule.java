/*
 * Dagger module that exposes the IncomesContract.View handed to its constructor, returning that
 * one instance on every provide call.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.IncomesContract;

import dagger.Module;
import dagger.Provides;

@Module
public class IncomesModule {
    private final IncomesContract.View view;

    public IncomesModule(IncomesContract.View view) {
        this.view = view;
    }

    @Provides
    IncomesContract.View provideIncomesView() {
        return this.view;
    }
}
