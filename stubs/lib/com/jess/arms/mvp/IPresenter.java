/*
 * Stand-in for MVPArms (me.jessyan:arms): what the base activity calls on its presenter.
 */
package com.jess.arms.mvp;

public interface IPresenter {

    void onDestroy();
}
