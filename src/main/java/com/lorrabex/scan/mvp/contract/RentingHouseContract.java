/*
 * Declares the callbacks for a model's rental details: the details loaded and the details saved.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.mvp.model.entity.RentingDetailBean;

public interface RentingHouseContract {
    interface View extends IView {
        void getRentingDetailRet(RentingDetailBean bean);

        void setRentingDetailRet();
    }
}
