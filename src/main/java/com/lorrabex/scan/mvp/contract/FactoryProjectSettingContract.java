package com.lorrabex.scan.mvp.contract;

import com.jess.arms.mvp.IView;

import java.util.List;

public interface FactoryProjectSettingContract {
    interface View extends IView {
        void getProjectTagsRet(List<String> tagList);

        void setProjectDescription(String description);

        /**
         * Turns the switch without sending the change back; called only when the state differs.
         */
        void setProjectOpenedViewStatusOnly(boolean isOpened);

        void setProjectOnlineViewStatusOnly(boolean isOnline);

        /**
         * Shows the working project's phone number again.
         */
        void setProjectPhoneNum();
    }
}
