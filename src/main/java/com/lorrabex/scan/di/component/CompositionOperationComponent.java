/*
 * Dagger component that injects CompositionOperationActivity, using AppComponent as its dependency
 * and CompositionOperationModule to supply the screen's contract view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.CompositionOperationModule;
import com.lorrabex.scan.mvp.ui.activity.CompositionOperationActivity;

import dagger.Component;

@Component(modules = CompositionOperationModule.class, dependencies = AppComponent.class)
public interface CompositionOperationComponent {
    void inject(CompositionOperationActivity activity);
}
