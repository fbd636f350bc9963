package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.CompositionOperationModule;
import com.lorrabex.scan.di.module.PlanLabelOperationModule;
import com.lorrabex.scan.mvp.ui.activity.SimplifiedOperationActivity;

import dagger.Component;

/**
 * The workspace screens use the plan labelling and the composition presenters together.
 */
@Component(modules = {PlanLabelOperationModule.class, CompositionOperationModule.class}, dependencies = AppComponent.class)
public interface SimplifiedOperationComponent {
    void inject(SimplifiedOperationActivity activity);
}
