/*
 * Dagger component that injects AccountSettingsActivity, taking shared bindings from AppComponent
 * and the screen's view from AccountSettingsModule.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.AccountSettingsModule;
import com.lorrabex.scan.mvp.ui.activity.AccountSettingsActivity;

import dagger.Component;

@Component(modules = AccountSettingsModule.class, dependencies = AppComponent.class)
public interface AccountSettingsComponent {
    void inject(AccountSettingsActivity activity);
}
