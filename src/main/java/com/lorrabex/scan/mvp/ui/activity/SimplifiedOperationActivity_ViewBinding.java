/*
 * Looks up the views of a SimplifiedOperationActivity layout, stores them in the activity's fields
 * and attaches click listeners that all forward to the activity's single OnClick(View) method. The
 * one-argument constructor uses the window's decor view as the search root, so the activity's
 * content must already be set when it runs. Every clickable view is also kept in a private field
 * here so that unbind() can detach its listener later. unbind() may be called once, after which
 * the activity's view fields are null.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.widget.PictureOperationView;

public class SimplifiedOperationActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind() sets it to null, which is how a second unbind() call is
     * detected.
     */
    private SimplifiedOperationActivity target;

    /**
     * Each of these fields holds one view that got a click listener in the constructor, kept only
     * so unbind() can remove that listener; the set differs from the activity's fields, since
     * three clickable views have no activity field.
     */
    private View view2131820836;
    private View view2131820888;
    private View view2131820896;
    private View view2131821164;
    private View view2131820819;
    private View view2131821165;
    private View view2131820884;
    private View view2131820814;
    private View view2131821159;

    @UiThread
    public SimplifiedOperationActivity_ViewBinding(SimplifiedOperationActivity target) {
        // Delegates with the decor view as source, so lookups search the whole window rather than
        // a sub-layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimplifiedOperationActivity_ViewBinding(final SimplifiedOperationActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent from the source hierarchy or the view
        // has another type; the quoted string only names the field in that error message.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // For a view that is both a field and a click target, the view is found once, cast into
        // the activity field, remembered for unbind(), and then given its listener, in that order.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'OnClick'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
        view2131820836 = view;
        // The anonymous listener captures the final target parameter, so it keeps the activity
        // reachable until unbind() clears it. DebouncingOnClickListener ignores clicks on any
        // debounced view until the main thread has run the re-enable it posts after a click.
        // OnClick receives the clicked view and has to tell the buttons apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'OnClick'");
        target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
        view2131820888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_label_select, "field 'btnLabelSelect' and method 'OnClick'");
        target.btnLabelSelect = Utils.castView(view, R.id.btn_label_select, "field 'btnLabelSelect'", ImageView.class);
        view2131820896 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_add_label, "field 'ivAddLabel' and method 'OnClick'");
        target.ivAddLabel = Utils.castView(view, R.id.iv_add_label, "field 'ivAddLabel'", ImageView.class);
        view2131821164 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.llLabelAdd = Utils.findRequiredViewAsType(source, R.id.ll_label_add, "field 'llLabelAdd'", LinearLayout.class);
        target.tvWorkingImg = Utils.findRequiredViewAsType(source, R.id.tv_working_img, "field 'tvWorkingImg'", TextView.class);
        target.tvThetaState = Utils.findRequiredViewAsType(source, R.id.tv_theta_state, "field 'tvThetaState'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_theta, "field 'btnTheta' and method 'OnClick'");
        target.btnTheta = Utils.castView(view, R.id.btn_theta, "field 'btnTheta'", ImageView.class);
        view2131820819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        target.pictureOperationView = Utils.findRequiredViewAsType(source, R.id.picture_operation_view, "field 'pictureOperationView'", PictureOperationView.class);
        target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
        target.tvWorkspaceTips = Utils.findRequiredViewAsType(source, R.id.tv_workspace_tips, "field 'tvWorkspaceTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'OnClick'");
        target.tvFinish = Utils.castView(view, R.id.tv_finish, "field 'tvFinish'", TextView.class);
        view2131821165 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        // tv_tutorials, btn_project_setting and ll_import_pic are only click targets: the activity
        // keeps no field for them, so the view reference lives solely in this class.
        view = Utils.findRequiredView(source, R.id.tv_tutorials, "method 'OnClick'");
        view2131820884 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_project_setting, "method 'OnClick'");
        view2131820814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_import_pic, "method 'OnClick'");
        view2131821159 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.OnClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SimplifiedOperationActivity target = this.target;
        // A second unbind() fails here rather than calling setOnClickListener on view fields that
        // are already null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields lets the view tree be collected even if the activity
        // object outlives its views.
        target.mRecyclerView = null;
        target.btnOk = null;
        target.btnCancel = null;
        target.btnLabelSelect = null;
        target.ivAddLabel = null;
        target.llLabelAdd = null;
        target.tvWorkingImg = null;
        target.tvThetaState = null;
        target.btnTheta = null;
        target.pictureOperationView = null;
        target.tvProjectName = null;
        target.tvWorkspaceTips = null;
        target.tvFinish = null;

        // Removing each listener breaks the link from the view back to the activity that the
        // anonymous listeners hold; the field is nulled right after so this object keeps no view
        // either.
        view2131820836.setOnClickListener(null);
        view2131820836 = null;
        view2131820888.setOnClickListener(null);
        view2131820888 = null;
        view2131820896.setOnClickListener(null);
        view2131820896 = null;
        view2131821164.setOnClickListener(null);
        view2131821164 = null;
        view2131820819.setOnClickListener(null);
        view2131820819 = null;
        view2131821165.setOnClickListener(null);
        view2131821165 = null;
        view2131820884.setOnClickListener(null);
        view2131820884 = null;
        view2131820814.setOnClickListener(null);
        view2131820814 = null;
        view2131821159.setOnClickListener(null);
        view2131821159 = null;
    }
}
