/*
 * Stand-in for MVPArms (me.jessyan:arms), which no registry serves: the application hands its
 * AppComponent to the base activities and fragments.
 */
package com.jess.arms.base;

import com.jess.arms.di.component.AppComponent;

public interface App {

    AppComponent getAppComponent();
}
