/*
 * Reads, saves and deletes the second-hand sale details of one model, keyed by modelUid; the read
 * returns a SecondHandDetailBean and the other two report back with no data.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp.model.entity.SecondHandDetailBean;
import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;

public interface SecondHandHouseContract {
    interface View extends IView {
        void getSecondHandDetailRet(SecondHandDetailBean bean);

        void deleteSecondHandDetailRet();

        void setSecondHandDetailRet();
    }

    interface Presenter extends IPresenter {
        void getSecondHandDetail(long modelUid);

        /**
         * Every field after modelUid is a boxed number or a String, so each one may be passed as
         * null.
         */
        void setSecondHandDetail(long modelUid, Float totalPrice, Float area, Integer roomNum, Integer hallNum,
                                 Integer bathroomNum, String orientation, String renovation, Integer floor,
                                 String propertyRight, String propertyType, Integer propertyAge);

        void deleteSecondHandDetail(long modelUid);
    }
}
