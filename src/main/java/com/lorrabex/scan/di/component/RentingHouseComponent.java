/*
 * Dagger component that fills RentingHouseActivity's injected fields from AppComponent and the
 * view given by RentingHouseModule.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.RentingHouseModule;
import com.lorrabex.scan.mvp.ui.activity.RentingHouseActivity;

import dagger.Component;

@Component(modules = RentingHouseModule.class, dependencies = AppComponent.class)
public interface RentingHouseComponent {
    void inject(RentingHouseActivity activity);
}
