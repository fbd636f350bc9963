/*
 * Dagger component that fills ThetaMActivity's injected fields from ThetaMModule and from the
 * app-wide AppComponent.
 */
package com.jalnevo.di.component;

import com.jalnevo.di.module.ThetaMModule;
import com.jalnevo.mvp.ui.activity.ThetaMActivity;
import com.jess.arms.di.component.AppComponent;

import dagger.Component;

@Component(modules = ThetaMModule.class, dependencies = AppComponent.class)
public interface ThetaMComponent {
    void inject(ThetaMActivity activity);
}
