package com.lorrabex.scan.base;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jess.arms.mvp.IPresenter;
import com.lorrabex.scan.R;

/**
 * An mvp screen whose layout holds a toolbar (R.id.toolbar); its navigation button finishes the
 * screen until setToolbarFinish gives it another action.
 */
public abstract class BaseActivity<P extends IPresenter> extends com.jess.arms.base.BaseActivity<P> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarFinish(v -> finish());
    }

    private Toolbar toolbar() {
        return findViewById(R.id.toolbar);
    }

    public void setToolTitle(@StringRes int title) {
        toolbar().setTitle(title);
    }

    /**
     * Sets the navigation button's icon.
     */
    public void setToolbar(@DrawableRes int icon) {
        toolbar().setNavigationIcon(icon);
    }

    public void setToolbarFinish(View.OnClickListener listener) {
        toolbar().setNavigationOnClickListener(listener);
    }
}
