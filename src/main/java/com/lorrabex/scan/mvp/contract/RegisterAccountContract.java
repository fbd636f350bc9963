/*
 * Declares the callbacks of account registration: the verification code reply and the finished
 * registration.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.retrofit.response.VerifyCodeBean;

public interface RegisterAccountContract {
    interface View extends IView {
        void getRegisterVerificationCodeRet(VerifyCodeBean data);

        void registerToAlpcerRet();
    }
}
