/*
 * Pairs the camera-binding screen with its presenter: one presenter call, plus view callbacks for
 * loading and for the saved equipment result.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;
import com.lorrabex.scan.retrofit.response.PhotographicEquipmentBean;

public interface CameraBindContract {
    interface View extends IView {
        void showLoading();

        void hideLoading();

        void saveMyPhotographicEquipmentRet(PhotographicEquipmentBean bean);
    }

    interface Presenter extends IPresenter {
        void getThetaInfoAndSetAccessPoint();
    }
}
