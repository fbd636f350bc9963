/*
 * Dagger component that injects LoginActivity, with shared bindings from AppComponent and its view
 * from LoginModule.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.LoginModule;
import com.lorrabex.scan.mvp.ui.activity.LoginActivity;

import dagger.Component;

@Component(modules = LoginModule.class, dependencies = AppComponent.class)
public interface LoginComponent {
    void inject(LoginActivity activity);
}
