package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;

public interface LoginContract {
    interface View extends IView {
        /**
         * Fills the form with the last account used on this phone.
         */
        void setLoginData(String user, String pwd);
    }
}
