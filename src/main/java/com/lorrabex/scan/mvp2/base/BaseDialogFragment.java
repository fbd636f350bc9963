/*
 * Provides a dialog fragment base that inflates the subclass layout, binds views with ButterKnife
 * and creates an optional presenter. initData runs once the host activity is created, the
 * presenter's context follows each resume, and the presenter is destroyed with the fragment.
 */
package com.lorrabex.scan.mvp2.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;

/**
 * @Description: Fragment基本封装
 */
public abstract class BaseDialogFragment<T extends IPresenter> extends DialogFragment implements IView {
    public T presenter;

    private View view;
    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false/*是否添加到container*/);
        unbinder = ButterKnife.bind(this, view);
        // The presenter may be null, and every later use checks for that.
        presenter = setPresenter();
        if (null != presenter) {
            presenter.setContext(getActivity());
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != presenter) {
            // Setting the context again on resume lets the presenter's context follow the current
            // host activity.
            presenter.setContext(getActivity());
        }
    }

    public abstract T setPresenter();

    public abstract void initData();

    public abstract int getLayoutId();

    @Override
    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so bound views and the presenter already exist.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed when the fragment ends, not when its view goes away. The
        // ButterKnife binding is released afterwards.
        if (null != presenter) {
            presenter.destroy();
        }
        if (unbinder != null)
            unbinder.unbind();
    }

}
