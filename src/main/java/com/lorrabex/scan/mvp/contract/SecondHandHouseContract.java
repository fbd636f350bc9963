/*
 * Declares the callbacks for a model's second-hand listing: the listing loaded and the listing
 * saved.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.mvp.model.entity.SecondHandDetailBean;

public interface SecondHandHouseContract {
    interface View extends IView {
        void getSecondHandDetailRet(SecondHandDetailBean bean);

        void setSecondHandDetailRet();
    }
}
