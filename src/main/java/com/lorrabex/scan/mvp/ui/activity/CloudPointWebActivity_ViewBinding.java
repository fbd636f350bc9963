/*
 * Fills the four view fields of CloudPointWebActivity from its layout and sends out_btn clicks to
 * onClick. unbind clears the fields and that listener. Only out_btn gets a listener, so it is the
 * only view this class keeps in a field of its own.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class CloudPointWebActivity_ViewBinding implements Unbinder {
    private CloudPointWebActivity target;
    private View view2131820803;

    @UiThread
    public CloudPointWebActivity_ViewBinding(CloudPointWebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CloudPointWebActivity_ViewBinding(final CloudPointWebActivity target, View source) {
        this.target = target;
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", RelativeLayout.class);
        // One lookup serves both the outBtn field and the click listener. castView then checks
        // that the view is an ImageView.
        View view = Utils.findRequiredView(source, R.id.out_btn, "field 'outBtn' and method 'onClick'");
        target.outBtn = Utils.castView(view, R.id.out_btn, "field 'outBtn'", ImageView.class);
        this.view2131820803 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Binding progressbar after the listener is set has no effect on behavior, since every
        // lookup here is independent.
        target.progressbar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressbar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CloudPointWebActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Nulling the WebView field here does not destroy the WebView;
        // CloudPointWebActivity.onDestroy does that on its own.
        target.mWebView = null;
        target.layout = null;
        target.outBtn = null;
        target.progressbar = null;
        this.view2131820803.setOnClickListener(null);
        this.view2131820803 = null;
    }
}
