/*
 * Gives each screen a common lifecycle. It inflates the layout from getResId, binds views, creates
 * the optional presenter and hands it this activity as context, then calls initFragment. On
 * destroy it destroys the presenter and releases the bindings.
 */
package com.lorrabex.scan.mvp2.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

/**
 * @Description: Activity基本封装
 */
public abstract class BaseActivity<T extends IPresenter> extends AppCompatActivity implements IView {
    /**
     * May be null: screens without a presenter return null from setPresenter().
     */
    public T presenter;

    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        // Binding must follow setContentView, since it looks up views in the layout just set.
        unbinder = ButterKnife.bind(this);
        presenter = setPresenter();
        if (null != presenter) {
            presenter.setContext(this);
        }
        initFragment();
    }

    @Override
    protected void onResume() {
        // The presenter's context is handed over again on every resume.
        super.onResume();
        if (null != presenter) {
            presenter.setContext(this);
        }
    }

    public abstract int getResId();

    public abstract T setPresenter();

    public abstract void initFragment();

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != presenter) {
            presenter.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
