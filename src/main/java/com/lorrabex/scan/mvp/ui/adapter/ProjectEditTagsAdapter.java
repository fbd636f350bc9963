package com.lorrabex.scan.mvp.ui.adapter;

import java.util.List;

/**
 * The mvp tag editor's name for the toggleable tag list.
 */
public class ProjectEditTagsAdapter extends com.lorrabex.scan.mvp2.ui.adapter.ProjectEditTagsAdapter {

    public ProjectEditTagsAdapter(List<TagEntity> list) {
        super(list);
    }

    public static class TagEntity extends com.lorrabex.scan.mvp2.model.entity.TagEntity {
        public TagEntity(String name, boolean isChecked) {
            super(name, isChecked);
        }
    }
}
