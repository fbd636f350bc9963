/*
 * Stand-in for MVPArms (me.jessyan:arms): what a presenter may call on any mvp view.
 */
package com.jess.arms.mvp;

import android.content.Intent;

public interface IView {

    void showLoading();

    void hideLoading();

    void showMessage(String message);

    void launchActivity(Intent intent);

    void killMyself();
}
