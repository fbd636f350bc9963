/*
 * Dagger component that fills ClearCacheActivity's injected fields from AppComponent's bindings
 * and the view given by ClearCacheModule.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.ClearCacheModule;
import com.lorrabex.scan.mvp.ui.activity.ClearCacheActivity;

import dagger.Component;

@Component(modules = ClearCacheModule.class, dependencies = AppComponent.class)
public interface ClearCacheComponent {
    void inject(ClearCacheActivity activity);
}
