package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.retrofit.response.BaseFileBean;
import com.lorrabex.scan.retrofit.response.FolderBean;

import java.util.List;

public interface SpaceResourceContract {
    interface View extends IView {
        /**
         * @param folder the folder that was listed, null for the root
         * @param list   its folders, then its files
         */
        void getDiskFolderFilesRet(FolderBean folder, List<BaseFileBean> list);
    }
}
