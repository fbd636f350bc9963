package com.lorrabex.scan.mvp.ui.adapter;

import java.util.List;

/**
 * The mvp tag editor's name for the selected-tags list, a header row then the chosen tags.
 */
public class ProjectEditSelectedTagsAdapter extends com.lorrabex.scan.mvp2.ui.adapter.ProjectEditSelectedTagsAdapter {

    public ProjectEditSelectedTagsAdapter(List<String> list) {
        super(list);
    }
}
