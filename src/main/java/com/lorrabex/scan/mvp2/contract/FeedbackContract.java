/*
 * Pairs the feedback screen with its presenter: feedback sends text, and feedbackRet reports
 * completion.
 */
package com.lorrabex.scan.mvp2.contract;

import com.lorrabex.scan.mvp2.base.IPresenter;
import com.lorrabex.scan.mvp2.base.IView;

public interface FeedbackContract {
    interface View extends IView {
        void feedbackRet();
    }

    interface Presenter extends IPresenter {
        void feedback(String content);
    }
}
