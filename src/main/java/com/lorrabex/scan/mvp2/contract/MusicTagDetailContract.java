/*
 * Lists the background music under one tag a page at a time; setBgms receives each page together
 * with whether it was the last one.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp.model.entity.BackgroundMusicEntity;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;

import java.util.List;

public interface MusicTagDetailContract {
    interface View extends IView {
        void setBgms(List<BackgroundMusicEntity> list, boolean noMoreData);
    }

    interface Presenter extends IPresenter {
        void getBgmsByTag(String tag, int page, int pageSize);
    }
}
