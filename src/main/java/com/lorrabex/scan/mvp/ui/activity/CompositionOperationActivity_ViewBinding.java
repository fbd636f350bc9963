/*
 * Connects CompositionOperationActivity's views and click handling to a root view. The constructor
 * looks up each required view, stores five of them in the activity's fields, and gives six
 * clickable views a debouncing listener that calls the activity's OnClick with the clicked view.
 * Each clickable view is also kept in a field of this class so unbind can detach its listener
 * later. unbind clears the activity fields and listeners, and it may run only once; a second call
 * throws IllegalStateException.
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

public class CompositionOperationActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value means the bindings are already cleared.
   */
  private CompositionOperationActivity target;

  /**
   * Each of these view fields is kept only so unbind can remove that view's click listener.
   */
  private View view2131820814;

  private View view2131820824;

  private View view2131820823;

  private View view2131820822;

  private View view2131820819;

  private View view2131820816;

  @UiThread
  public CompositionOperationActivity_ViewBinding(CompositionOperationActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompositionOperationActivity_ViewBinding(final CompositionOperationActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the view is missing or has another type; the quoted text
    // names the field in that error.
    target.mMaterialRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_material, "field 'mMaterialRecyclerView'", RecyclerView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.tvThetaState = Utils.findRequiredViewAsType(source, R.id.tv_theta_state, "field 'tvThetaState'", TextView.class);
    // btn_theta is both a bound field and a click source, so it is looked up once, cast for the
    // field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.btn_theta, "field 'btnTheta' and method 'OnClick'");
    target.btnTheta = Utils.castView(view, R.id.btn_theta, "field 'btnTheta'", ImageView.class);
    view2131820819 = view;
    // The debouncing listener filters rapid repeated clicks before forwarding to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.tvProjectName = Utils.findRequiredViewAsType(source, R.id.tv_project_name, "field 'tvProjectName'", TextView.class);
    // Views bound only for clicks are not stored in the activity, only in this class.
    view = Utils.findRequiredView(source, R.id.btn_project_setting, "method 'OnClick'");
    view2131820814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'OnClick'");
    view2131820824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_import_pictures, "method 'OnClick'");
    view2131820823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_upload, "method 'OnClick'");
    view2131820822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_composite, "method 'OnClick'");
    view2131820816 = view;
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
    CompositionOperationActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaterialRecyclerView = null;
    target.mRecyclerView = null;
    target.tvThetaState = null;
    target.btnTheta = null;
    target.tvProjectName = null;

    // Detaching the listeners means the views no longer reference the activity through them.
    view2131820819.setOnClickListener(null);
    view2131820819 = null;
    view2131820814.setOnClickListener(null);
    view2131820814 = null;
    view2131820824.setOnClickListener(null);
    view2131820824 = null;
    view2131820823.setOnClickListener(null);
    view2131820823 = null;
    view2131820822.setOnClickListener(null);
    view2131820822 = null;
    view2131820816.setOnClickListener(null);
    view2131820816 = null;
  }
}
