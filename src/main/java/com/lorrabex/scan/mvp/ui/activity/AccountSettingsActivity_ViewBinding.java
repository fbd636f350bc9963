/*
 * Connects the six clickable views of AccountSettingsActivity's layout to its onClick method, and
 * disconnects them again later. The constructor looks up each view by id under the given root,
 * keeps it in a field and sets a listener that forwards the click. unbind reverses all of this and
 * can run only once per instance.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class AccountSettingsActivity_ViewBinding implements Unbinder {
    private AccountSettingsActivity target;
    /**
     * One field per bound view, kept only so that unbind can remove that view's listener.
     */
    private View view2131820746;
    private View view2131820747;
    private View view2131820748;
    private View view2131820751;
    private View view2131820749;
    private View view2131820750;

    @UiThread
    public AccountSettingsActivity_ViewBinding(AccountSettingsActivity target) {
        // Searches from the window's decor view, so the layout must already be set when this
        // constructor runs, or the lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccountSettingsActivity_ViewBinding(final AccountSettingsActivity target, View source) {
        this.target = target;
        // findRequiredView throws if the id is not found. The description string names the bound
        // method in that error message.
        View view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        this.view2131820746 = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // current one. This adds to the activity's own isInvalidClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.ll_user_agreement, "method 'onClick'");
        this.view2131820747 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.ll_privacy_policy, "method 'onClick'");
        this.view2131820748 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The unsubscribe row is bound here in a different order than in the @OnClick annotation.
        // The order has no effect, because every listener calls the same onClick.
        View view4 = Utils.findRequiredView(source, R.id.ll_unsubscribe, "method 'onClick'");
        this.view2131820751 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
        this.view2131820749 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.ll_contact, "method 'onClick'");
        this.view2131820750 = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second call to unbind throws instead of silently doing nothing.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Dropping the target and then each view reference, after removing its listener, lets the
        // activity and its views be collected even if this binder object is still referenced.
        this.target = null;
        this.view2131820746.setOnClickListener(null);
        this.view2131820746 = null;
        this.view2131820747.setOnClickListener(null);
        this.view2131820747 = null;
        this.view2131820748.setOnClickListener(null);
        this.view2131820748 = null;
        this.view2131820751.setOnClickListener(null);
        this.view2131820751 = null;
        this.view2131820749.setOnClickListener(null);
        this.view2131820749 = null;
        this.view2131820750.setOnClickListener(null);
        this.view2131820750 = null;
    }
}
