/*
 * Dagger module that hands PlanLabelOperationContract.View to its component; the view comes from
 * the constructor, and the provider returns it unchanged on each request.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.PlanLabelOperationContract;

import dagger.Module;
import dagger.Provides;

@Module
public class PlanLabelOperationModule {
    private final PlanLabelOperationContract.View view;

    public PlanLabelOperationModule(PlanLabelOperationContract.View view) {
        this.view = view;
    }

    @Provides
    PlanLabelOperationContract.View providePlanLabelOperationView() {
        return this.view;
    }
}
