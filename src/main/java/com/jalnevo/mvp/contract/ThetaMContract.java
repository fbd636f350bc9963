/*
 * MVP contract of the ThetaM screen; its View adds nothing to IView.
 */
package com.jalnevo.mvp.contract;

import com.jess.arms.mvp.IView;

public interface ThetaMContract {
    interface View extends IView {
    }
}
