/*
 * Loads one meta-scene for the VR screen and the goods attached to it; both requests take the same
 * metaSceneId and each answers through its own view callback.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;
import com.lorrabex.scan.retrofit.response.DistributeDataBean;
import com.lorrabex.scan.retrofit.response.PanoramaEarthGoodsBean;

public interface PanoramaEarthVrContract {
    interface View extends IView {
        void getSceneRet(DistributeDataBean scene);

        void getGoodsRet(PanoramaEarthGoodsBean goods);
    }

    interface Presenter extends IPresenter {
        void getScene(long metaSceneId);

        void getGoods(long metaSceneId);
    }
}
