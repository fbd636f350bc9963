/*
 * Dagger component that injects CloudPointWebActivity, drawing on AppComponent for shared objects
 * and on CloudPointWebModule for its view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.CloudPointWebModule;
import com.lorrabex.scan.mvp.ui.activity.CloudPointWebActivity;

import dagger.Component;

@Component(modules = CloudPointWebModule.class, dependencies = AppComponent.class)
public interface CloudPointWebComponent {
    void inject(CloudPointWebActivity activity);
}
