/*
 * Dagger module providing ProjectEditTagsContract.View, namely the single instance supplied to the
 * constructor and kept in a final field.
 */
package com.lorrabex.scan.di.module;

import com.lorrabex.scan.mvp.contract.ProjectEditTagsContract;

import dagger.Module;
import dagger.Provides;

@Module
public class ProjectEditTagsModule {
    private final ProjectEditTagsContract.View view;

    public ProjectEditTagsModule(ProjectEditTagsContract.View view) {
        this.view = view;
    }

    @Provides
    ProjectEditTagsContract.View provideProjectEditTagsView() {
        return this.view;
    }
}
