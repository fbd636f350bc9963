/*
 * Dagger component that injects the IncomesSubFragment, using AppComponent and the view held by
 * IncomesModule.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.IncomesModule;
import com.lorrabex.scan.mvp.ui.fragment.IncomesSubFragment;

import dagger.Component;

@Component(modules = IncomesModule.class, dependencies = AppComponent.class)
public interface IncomesComponent {
    void inject(IncomesSubFragment fragment);
}
