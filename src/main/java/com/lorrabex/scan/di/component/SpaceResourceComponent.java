/*
 * Dagger component that injects SpaceResourceActivity, using AppComponent for shared objects and
 * SpaceResourceModule for its view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.SpaceResourceModule;
import com.lorrabex.scan.mvp.ui.activity.SpaceResourceActivity;

import dagger.Component;

@Component(modules = SpaceResourceModule.class, dependencies = AppComponent.class)
public interface SpaceResourceComponent {
    void inject(SpaceResourceActivity activity);
}
