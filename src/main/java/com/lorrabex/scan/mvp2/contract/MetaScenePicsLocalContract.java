/*
 * Pairs a screen of locally stored panorama pictures with its presenter. The presenter loads the
 * pictures, adds pictures from file paths with a scene type, and commits meta scenes for one
 * picture. Loading and committing are answered through the view callbacks, on the threads their
 * comments give.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.greendao.entity.PanoramaEarthPicture;
import com.lorrabex.scan.mvp.model.entity.MetaSceneBean;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;

import java.util.List;

public interface MetaScenePicsLocalContract {
    interface View extends IView {
        /** On the main thread. */
        void getLocalPicsRet(List<PanoramaEarthPicture> pictures);

        /** On the thread that called commitMetaScenes. */
        void commitMetaScenesRet(int index, boolean success);
    }

    interface Presenter extends IPresenter {
        void getLocalPics();

        void addLocalPics(List<String> paths, String sceneType);

        void commitMetaScenes(PanoramaEarthPicture picture, int itemIndex, List<MetaSceneBean> metaScenes);
    }
}
