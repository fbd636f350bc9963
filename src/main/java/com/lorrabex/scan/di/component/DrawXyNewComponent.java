/*
 * Dagger component that fills DrawXyNewActivity's injected fields from AppComponent and the view
 * bound by DrawXyNewModule.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.DrawXyNewModule;
import com.lorrabex.scan.mvp.ui.activity.DrawXyNewActivity;

import dagger.Component;

@Component(modules = DrawXyNewModule.class, dependencies = AppComponent.class)
public interface DrawXyNewComponent {
    void inject(DrawXyNewActivity activity);
}
