/*
 * Declares the single callback the account settings screen receives once an account logoff
 * succeeds.
 */
package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;

public interface AccountSettingsContract {
    interface View extends IView {
        void alpcerLogoffSuccess();
    }
}
