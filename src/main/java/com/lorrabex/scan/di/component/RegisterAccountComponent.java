/*
 * Dagger component that injects RegisterAccountActivity, using AppComponent for shared objects and
 * RegisterAccountModule for its view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.RegisterAccountModule;
import com.lorrabex.scan.mvp.ui.activity.RegisterAccountActivity;

import dagger.Component;

@Component(modules = RegisterAccountModule.class, dependencies = AppComponent.class)
public interface RegisterAccountComponent {
    void inject(RegisterAccountActivity activity);
}
