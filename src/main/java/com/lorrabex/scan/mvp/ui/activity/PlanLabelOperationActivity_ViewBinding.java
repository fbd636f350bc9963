/*
 * Connects the activity's layout to its view fields and sends clicks from five views (back, label
 * select, label add, ok, cancel) to its OnClick method. Each clickable view is kept in a field so
 * unbind can remove its listener and drop the reference.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.widget.PictureOperationView;

public class PlanLabelOperationActivity_ViewBinding implements Unbinder {
  private PlanLabelOperationActivity target;

  private View view2131820746;

  private View view2131820836;

  private View view2131820888;

  private View view2131820895;

  private View view2131820897;

  @UiThread
  public PlanLabelOperationActivity_ViewBinding(PlanLabelOperationActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlanLabelOperationActivity_ViewBinding(final PlanLabelOperationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType fail with the given description when the id is
    // absent from the layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'OnClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", ImageView.class);
    view2131820836 = view;
    // DebouncingOnClickListener passes on only one click until the click currently in progress has
    // finished, so a rapid double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btnCancel' and method 'OnClick'");
    target.btnCancel = Utils.castView(view, R.id.btn_cancel, "field 'btnCancel'", ImageView.class);
    view2131820888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.btnLabelSelect = Utils.findRequiredViewAsType(source, R.id.btn_label_select, "field 'btnLabelSelect'", ImageView.class);
    target.tvHeadImg = Utils.findRequiredViewAsType(source, R.id.tv_head_img, "field 'tvHeadImg'", TextView.class);
    target.tvWorkingImg = Utils.findRequiredViewAsType(source, R.id.tv_working_img, "field 'tvWorkingImg'", TextView.class);
    target.pictureOperationView = Utils.findRequiredViewAsType(source, R.id.picture_operation_view, "field 'pictureOperationView'", PictureOperationView.class);
    // Back, label select and label add are bound only for clicks and are not stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'OnClick'");
    view2131820746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_label_select, "method 'OnClick'");
    view2131820895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_label_add, "method 'OnClick'");
    view2131820897 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlanLabelOperationActivity target = this.target;
    // A second call throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields and the listeners stops the views and the activity from
    // keeping references to each other after unbinding.
    target.mRecyclerView = null;
    target.btnOk = null;
    target.btnCancel = null;
    target.btnLabelSelect = null;
    target.tvHeadImg = null;
    target.tvWorkingImg = null;
    target.pictureOperationView = null;

    view2131820836.setOnClickListener(null);
    view2131820836 = null;
    view2131820888.setOnClickListener(null);
    view2131820888 = null;
    view2131820746.setOnClickListener(null);
    view2131820746 = null;
    view2131820895.setOnClickListener(null);
    view2131820895 = null;
    view2131820897.setOnClickListener(null);
    view2131820897 = null;
  }
}
