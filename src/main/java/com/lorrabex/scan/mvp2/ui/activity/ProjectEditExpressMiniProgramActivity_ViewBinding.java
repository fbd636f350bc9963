/*
 * Binds the type images, text fields and tips image of ProjectEditExpressMiniProgramActivity from
 * a root view, and routes the five clickable views to its onClick. The one-argument constructor
 * uses the activity's window decor view. Views that are both fields and click targets are cast to
 * ImageView and also kept locally, so unbind can remove their listeners. unbind nulls every bound
 * field on the activity and can run only once.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class ProjectEditExpressMiniProgramActivity_ViewBinding implements Unbinder {
  private ProjectEditExpressMiniProgramActivity target;

  private View expressClickView;

  private View storeClickView;

  private View reserveClickView;

  private View backClickView;

  private View confirmClickView;

  @UiThread
  public ProjectEditExpressMiniProgramActivity_ViewBinding(ProjectEditExpressMiniProgramActivity target) {
    // Lookups go through the decor view, so the content layout must be set before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectEditExpressMiniProgramActivity_ViewBinding(final ProjectEditExpressMiniProgramActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout, and the text names both the field and the
    // method for that error.
    view = Utils.findRequiredView(source, R.id.iv_express, "field 'ivExpress' and method 'onClick'");
    // castView fails if the view found under this id is not an ImageView.
    target.ivExpress = Utils.castView(view, R.id.iv_express, "field 'ivExpress'", ImageView.class);
    expressClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_store, "field 'ivStore' and method 'onClick'");
    target.ivStore = Utils.castView(view, R.id.iv_store, "field 'ivStore'", ImageView.class);
    storeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reserve, "field 'ivReserve' and method 'onClick'");
    target.ivReserve = Utils.castView(view, R.id.iv_reserve, "field 'ivReserve'", ImageView.class);
    reserveClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These four views take no clicks, so they are only assigned and are not kept for listener
    // removal.
    target.etAppId = Utils.findRequiredViewAsType(source, R.id.et_app_id, "field 'etAppId'", EditText.class);
    target.etOriginId = Utils.findRequiredViewAsType(source, R.id.et_origin_id, "field 'etOriginId'", EditText.class);
    target.etPath = Utils.findRequiredViewAsType(source, R.id.et_path, "field 'etPath'", EditText.class);
    target.ivTips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'ivTips'", ImageView.class);
    // Back and confirm trigger onClick only, so no activity field is assigned for them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is taken so the activity's fields can still be cleared after this.target is
    // nulled.
    ProjectEditExpressMiniProgramActivity target = this.target;
    // A second call fails here, because this.target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound view fields stay null until it is bound again.
    target.ivExpress = null;
    target.ivStore = null;
    target.ivReserve = null;
    target.etAppId = null;
    target.etOriginId = null;
    target.etPath = null;
    target.ivTips = null;

    // Detaching the listeners stops these views from holding listeners that reference the
    // activity.
    expressClickView.setOnClickListener(null);
    expressClickView = null;
    storeClickView.setOnClickListener(null);
    storeClickView = null;
    reserveClickView.setOnClickListener(null);
    reserveClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
    confirmClickView.setOnClickListener(null);
    confirmClickView = null;
  }
}
