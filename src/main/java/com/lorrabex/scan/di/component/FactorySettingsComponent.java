/*
 * Dagger component that injects FactorySettingsActivity from AppComponent's shared bindings and
 * the view supplied by FactorySettingsModule.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.FactorySettingsModule;
import com.lorrabex.scan.mvp.ui.activity.FactorySettingsActivity;

import dagger.Component;

@Component(modules = FactorySettingsModule.class, dependencies = AppComponent.class)
public interface FactorySettingsComponent {
    void inject(FactorySettingsActivity activity);
}
