/*
 * Declares the callbacks of password reset: the verification code reply and the completed reset.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;
import com.lorrabex.scan.retrofit.response.VerifyCodeBean;

public interface ResetPasswordContract {
    interface View extends IView {
        void getResetPwdVerificationCodeRet(VerifyCodeBean bean);

        void resetPasswordRet();
    }
}
