/*
 * Dagger module that stores the CloudPointWebContract.View given at construction and provides that
 * same instance wherever its component needs the view.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.CloudPointWebContract;

import dagger.Module;
import dagger.Provides;

@Module
public class CloudPointWebModule {
    private final CloudPointWebContract.View view;

    public CloudPointWebModule(CloudPointWebContract.View view) {
        this.view = view;
    }

    @Provides
    CloudPointWebContract.View provideCloudPointWebView() {
        return this.view;
    }
}
