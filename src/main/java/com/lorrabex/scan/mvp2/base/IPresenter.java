package com.lorrabex.scan.mvp2.base;

import android.content.Context;

/**
 * What the mvp2 bases call on a presenter.
 */
public interface IPresenter {

    void setContext(Context context);

    void destroy();

    void unsubscribe();
}
