/*
 * Pages through recommended background music; the request carries a long randSeed besides page and
 * size, and the view hears each page with whether more follow.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;

import java.util.List;

public interface PanoramaEarthContract {
    interface View extends IView {
        void getRecommendedBgmsRet(List<BackgroundMusicEntity> list, boolean hasMore);
    }

    interface Presenter extends IPresenter {
        void getRecommendedBgms(long randSeed, int page, int pageSize);
    }
}
