/*
 * Dagger component that injects OrderDetailAssignedActivity, with AppComponent as its dependency
 * and OrderDetailAssignedModule supplying the screen's contract view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.OrderDetailAssignedModule;
import com.lorrabex.scan.mvp.ui.activity.OrderDetailAssignedActivity;

import dagger.Component;

@Component(modules = OrderDetailAssignedModule.class, dependencies = AppComponent.class)
public interface OrderDetailAssignedComponent {
    void inject(OrderDetailAssignedActivity activity);
}
