/*
 * Presenter for the ThetaM screen; Dagger creates it with the module's view, and it adds nothing
 * to BasePresenter.
 */
package com.jalnevo.mvp.presenter;

import com.jalnevo.mvp.contract.ThetaMContract;
import com.jess.arms.mvp.BasePresenter;

import javax.inject.Inject;

public class ThetaMPresenter extends BasePresenter<ThetaMContract.View> {

    @Inject
    public ThetaMPresenter(ThetaMContract.View rootView) {
        super(rootView);
    }
}
