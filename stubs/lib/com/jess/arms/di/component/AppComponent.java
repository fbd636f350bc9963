/*
 * Stand-in for MVPArms (me.jessyan:arms): what the application offers to every screen's Dagger
 * component (dependencies = AppComponent.class turns these methods into bindings).
 */
package com.jess.arms.di.component;

import android.app.Application;

import com.jess.arms.integration.IRepositoryManager;

public interface AppComponent {

    Application application();

    IRepositoryManager repositoryManager();
}
