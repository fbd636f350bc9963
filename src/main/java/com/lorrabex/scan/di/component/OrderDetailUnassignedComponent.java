/*
 * Dagger component that injects OrderDetailUnassignedActivity, with AppComponent as its dependency
 * and OrderDetailUnassignedModule supplying the screen's contract view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.OrderDetailUnassignedModule;
import com.lorrabex.scan.mvp.ui.activity.OrderDetailUnassignedActivity;

import dagger.Component;

@Component(modules = OrderDetailUnassignedModule.class, dependencies = AppComponent.class)
public interface OrderDetailUnassignedComponent {
    void inject(OrderDetailUnassignedActivity activity);
}
