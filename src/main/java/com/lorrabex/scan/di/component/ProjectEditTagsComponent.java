/*
 * Dagger component that injects ProjectEditTagsActivity, using AppComponent for shared objects and
 * ProjectEditTagsModule for its view.
 */
package com.lorrabex.scan.di.component;

import com.jess.arms.di.component.AppComponent;
import com.lorrabex.scan.di.module.ProjectEditTagsModule;
import com.lorrabex.scan.mvp.ui.activity.ProjectEditTagsActivity;

import dagger.Component;

@Component(modules = ProjectEditTagsModule.class, dependencies = AppComponent.class)
public interface ProjectEditTagsComponent {
    void inject(ProjectEditTagsActivity activity);
}
