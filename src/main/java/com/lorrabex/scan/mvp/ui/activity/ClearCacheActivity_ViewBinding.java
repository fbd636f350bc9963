/*
 * Binds ClearCacheActivity's RecyclerView field and routes its back and confirm buttons to
 * onClick. unbind undoes both and can run only once per instance.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class ClearCacheActivity_ViewBinding implements Unbinder {
    private ClearCacheActivity target;
    private View view2131820746;
    private View view2131820769;

    @UiThread
    public ClearCacheActivity_ViewBinding(ClearCacheActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ClearCacheActivity_ViewBinding(final ClearCacheActivity target, View source) {
        this.target = target;
        // Checks that the id exists and that its view is a RecyclerView. A view of any other class
        // under this id fails at bind time.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        this.view2131820746 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
        this.view2131820769 = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copies target to a local before the field is cleared, so the activity's mRecyclerView
        // can still be nulled below.
        ClearCacheActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRecyclerView = null;
        // Each listener is removed before its view reference is dropped, so the views no longer
        // call back into the released activity.
        this.view2131820746.setOnClickListener(null);
        this.view2131820746 = null;
        this.view2131820769.setOnClickListener(null);
        this.view2131820769 = null;
    }
}
