/*
 * Reads, saves and deletes the renting details of one model, keyed by modelUid; saving and
 * deleting report back through callbacks that carry no data.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp.model.entity.RentingDetailBean;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;

public interface RentingHouseContract {
    interface View extends IView {
        void getRentingDetailRet(RentingDetailBean bean);

        void deleteRentingDetailRet();

        void setRentingDetailRet();
    }

    interface Presenter extends IPresenter {
        void getRentingDetail(long modelUid);

        /**
         * Every detail after modelUid is a boxed number or a String, so any of them may be null.
         */
        void setRentingDetail(long modelUid, Float rentalPrice, Float area, String rentalMode, Integer roomNum,
                              Integer hallNum, Integer bathroomNum, String orientation, String renovation);

        void deleteRentingDetail(long modelUid);
    }
}
