/*
 * Declares the callbacks of an unassigned order's detail screen: the loaded details and a
 * successfully grabbed shooting order.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.retrofit.response.OrderDetailUnassignedBean;

public interface OrderDetailUnassignedContract {
    interface View extends IView {
        void getOrderDetailUnassignedRet(OrderDetailUnassignedBean bean);

        void grabShootingOrderRet();
    }
}
