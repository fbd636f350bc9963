/*
 * Serves as a base for bottom-sheet dialogs that own a presenter. onCreateView inflates the
 * subclass layout, binds views and creates the presenter. onActivityCreated then makes the sheet
 * container transparent, sets its peek height from getPeekHeight and calls initData. The behavior
 * and container found there back hide, show and getBehavior. The presenter's context is refreshed
 * on every resume, and the presenter is destroyed along with the fragment.
 */
package com.lorrabex.scan.mvp2.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ToastUtils;
import com.lorrabex.scan.R;

/**
 * @Description: Fragment基本封装
 */
public abstract class BaseBottomSheetDialogFragment<T extends IPresenter> extends BottomSheetDialogFragment {
    /**
     * Null until onActivityCreated finds a dialog window; hide and show rely on it being set.
     */
    private BottomSheetBehavior<View> behavior;
    private View bottomSheet;
    public T presenter;

    private View view;
    private Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(getLayoutId(), container, false/*是否添加到container*/);
        unbinder = ButterKnife.bind(this, view);
        // setPresenter must not return null, because setContext is called on the result directly.
        presenter = setPresenter();
        presenter.setContext(getActivity());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // BottomSheetDialogFragment creates a BottomSheetDialog by default, which is what makes
        // this cast hold.
        BottomSheetDialog d = (BottomSheetDialog) getDialog();
        Window window = d.getWindow();
        if (window != null) {
            // By this point the inflated layout sits inside the dialog's sheet frame. Clearing
            // that frame's background lets the layout's own background show.
            // BottomSheetBehavior.from throws if the frame has no such behavior.
            bottomSheet = (View) view.getParent();
            bottomSheet.setBackgroundResource(R.color.transparent);
            behavior = BottomSheetBehavior.from(bottomSheet);

            behavior.setPeekHeight(getPeekHeight());
        }
        // The sheet can be dismissed by back press or by touching outside.
        d.setCancelable(true);
        initData();
    }

    /**
     * 底部dialog弹出高度，默认为屏幕高度的2/3
     */
    protected int getPeekHeight() {
        // Example: a 1920 px screen gives 1920 - 640 = 1280 px. Because the third is rounded down,
        // a 1000 px screen gives 1000 - 333 = 667 px.
        int peekHeight = getResources().getDisplayMetrics().heightPixels;
        return peekHeight - (peekHeight / 3);
    }

    public void showMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.setContext(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        if (unbinder != null)
            unbinder.unbind();
    }

    public abstract int getLayoutId();

    public abstract T setPresenter();

    public abstract void initData();

    public BottomSheetBehavior<View> getBehavior() {
        return behavior;
    }

    /**
     * 返回包裹内容布局的底部容器
     */
    public View getBottomSheetContainer() {
        return bottomSheet;
    }

    /**
     * Needs behavior to be set, so call this only after onActivityCreated.
     */
    public void hide() {
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
    }

    /**
     * Collapsed state shows the sheet at its peek height.
     */
    public void show() {
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }
}
