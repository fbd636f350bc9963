/*
 * Declares the callbacks of an assigned order's detail screen: the loaded details, committed
 * deliveries and a cancelled order.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.retrofit.response.OrderDetailAssignedBean;

public interface OrderDetailAssignedContract {
    interface View extends IView {
        void getOrderDetailAssignedRet(OrderDetailAssignedBean bean);

        void commitDeliveriesRet();

        void cancelOrderRet();
    }
}
