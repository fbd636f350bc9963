/*
 * Dagger component that injects PlanLabelOperationActivity, drawing shared bindings from
 * AppComponent and the screen's view from PlanLabelOperationModule.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.PlanLabelOperationModule;
import com.lorrabex.scan.mvp.ui.activity.PlanLabelOperationActivity;

import dagger.Component;

@Component(modules = PlanLabelOperationModule.class, dependencies = AppComponent.class)
public interface PlanLabelOperationComponent {
    void inject(PlanLabelOperationActivity activity);
}
