/*
 * Dagger component that injects SecondHandHouseActivity, using AppComponent for shared objects and
 * SecondHandHouseModule for its view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.SecondHandHouseModule;
import com.lorrabex.scan.mvp.ui.activity.SecondHandHouseActivity;

import dagger.Component;

@Component(modules = SecondHandHouseModule.class, dependencies = AppComponent.class)
public interface SecondHandHouseComponent {
    void inject(SecondHandHouseActivity activity);
}
