/*
 * Dagger module that supplies the CompositionOperationContract.View given to its constructor, so
 * every injection of that view receives this same instance.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.CompositionOperationContract;

import dagger.Module;
import dagger.Provides;

@Module
public class CompositionOperationModule {
    private final CompositionOperationContract.View view;

    public CompositionOperationModule(CompositionOperationContract.View view) {
        this.view = view;
    }

    @Provides
    CompositionOperationContract.View provideCompositionOperationView() {
        return this.view;
    }
}
