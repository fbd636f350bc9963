/*
 * Pairs the music library screen with its presenter: the presenter asks for background-music tags
 * and for top songs, and each answer reaches the view through its matching Ret callback.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;
import com.lorrabex.scan.retrofit.response.BgmTagBean;
import com.lorrabex.scan.retrofit.response.TopBgmBean;

import java.util.List;
import java.util.Map;

public interface MusicLibraryContract {
    interface View extends IView {
        void getBgmTagsRet(List<BgmTagBean> list);

        void getTopBgmsRet(Map<String, List<TopBgmBean>> map);
    }

    interface Presenter extends IPresenter {
        void getBgmTags();

        void getTopBgms(String count);
    }
}
