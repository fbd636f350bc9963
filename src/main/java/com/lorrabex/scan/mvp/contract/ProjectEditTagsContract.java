package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.mvp.model.entity.CategoryEntity;

import java.util.List;

public interface ProjectEditTagsContract {
    interface View extends IView {
        void getCategoriesRet(List<CategoryEntity> data);

        /**
         * @param id the category id as it was asked for
         */
        void getTagsByCategoryRet(String id, List<String> data);

        void saveTagsRet();
    }
}
