/*
 * Declares the two results the incomes screen receives, income statistics and cumulative income,
 * each as a response bean.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.retrofit.response.IncomeCumulationBean;
import com.lorrabex.scan.retrofit.response.IncomeStatisticBean;

public interface IncomesContract {
    interface View extends IView {
        void getIncomeStatisticRet(IncomeStatisticBean bean);

        void getIncomeCumulationRet(IncomeCumulationBean bean);
    }
}
