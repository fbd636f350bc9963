/*
 * Dagger component that injects ResetPasswordActivity, using AppComponent for shared objects and
 * ResetPasswordModule for its view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.ResetPasswordModule;
import com.lorrabex.scan.mvp.ui.activity.ResetPasswordActivity;

import dagger.Component;

@Component(modules = ResetPasswordModule.class, dependencies = AppComponent.class)
public interface ResetPasswordComponent {
    void inject(ResetPasswordActivity activity);
}
