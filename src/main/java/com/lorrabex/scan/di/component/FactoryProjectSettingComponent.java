/*
 * Dagger component that injects FactoryProjectSettingActivity, with AppComponent as its dependency
 * and FactoryProjectSettingModule providing the view the activity passes in.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.FactoryProjectSettingModule;
import com.lorrabex.scan.mvp.ui.activity.FactoryProjectSettingActivity;

import dagger.Component;

@Component(modules = FactoryProjectSettingModule.class, dependencies = AppComponent.class)
public interface FactoryProjectSettingComponent {
    void inject(FactoryProjectSettingActivity activity);
}
