/*
 * Lets the project settings screen read and change one model's data. Edit info, express info and
 * categories are loaded and returned as beans; attributes, music, tags, default switches, cover
 * size and uploaded files are written. Each write has its own void view callback that carries no
 * data, except uploadMyMusic, whose result comes back as a MusicBean.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;
import com.lorrabex.scan.retrofit.response.CategoryBean;
import com.lorrabex.scan.retrofit.response.MusicBean;
import com.lorrabex.scan.retrofit.response.ProjectEditInfoBean;
import com.lorrabex.scan.retrofit.response.WorkExpressBean;

import java.io.File;
import java.util.List;

public interface ProjectSettingContract {
    interface View extends IView {
        void setProjectEditInfo(ProjectEditInfoBean projectEditInfoBean);

        void getWorkExpressInfoRet(WorkExpressBean workExpressBean);

        void getWorksCategoriesRet(List<CategoryBean> ret);

        void updateModelAttrRet();

        void correlateModelBgmRet();

        void uploadMyMusicRet(MusicBean musicBean);

        void saveTagsRet();

        void setProjectDefaultSettingsRet();

        void setProjectCoverAttrRet();

        void uploadPlanRet();

        void uploadLogoRet();

        void uploadCityExpressRet();

        void deleteWorkExpressRet();

        void saveWorkExpressWxStoreInfoRet();

        void saveWorkExpressInfoRet();
    }

    interface Presenter extends IPresenter {
        void getProjectEditInfo(long modelUid);

        void getWorkExpressInfo(long modelUid);

        void getWorksCategories(long modelUid);

        /**
         * Longitude and latitude are boxed Doubles, so a caller can leave the position null.
         */
        void updateModelAttr(long uid, String modelName, String poiName, String address, String adCode,
                             Double longitude, Double latitude, String desc, String contact);

        void correlateModelBgm(long uid, long bgmUid);

        /**
         * Unlike the other uploads this takes no model uid; the stored music reaches the view
         * through uploadMyMusicRet.
         */
        void uploadMyMusic(File file);

        /**
         * All tags travel together as one String, not as a list.
         */
        void saveTags(long uid, String tags);

        /**
         * The four switches are passed together, so every call sets all of them at once.
         */
        void setProjectDefaultSettings(long uid, boolean showTitle, boolean gyroscope, boolean autoRotate, boolean playMusic);

        void setProjectCoverAttr(long uid, int width, int height);

        void uploadPlan(long uid, File file);

        void uploadLogo(long uid, File file);

        void uploadCityExpress(long uid, File file);

        void deleteWorkExpress(long uid);

        void saveWorkExpressWxStoreInfo(long uid, String appId, String originId, String path);

        /**
         * expressType is boxed and may be null.
         */
        void saveWorkExpressInfo(long uid, Integer expressType);
    }
}
