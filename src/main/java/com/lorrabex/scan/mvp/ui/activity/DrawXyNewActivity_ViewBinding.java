/*
 * Connects DrawXyNewActivity's eight view fields to their layout ids and sends clicks on three
 * views to its onClick(View), using ButterKnife's Unbinder contract. The constructor finds each
 * view, assigns the activity fields and keeps the three clicked views so that unbind() can later
 * clear the fields, remove the listeners and drop those references.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.widget.CropPicView;

public class DrawXyNewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a non-null value means the bindings are still active.
   */
  private DrawXyNewActivity target;

  /**
   * These three fields hold the views given click listeners, so unbind() can detach them.
   */
  private View ctvDragParentView;

  private View ctvCutEdgeView;

  private View okImgView;

  @UiThread
  public DrawXyNewActivity_ViewBinding(DrawXyNewActivity target) {
    // With no explicit root, views are searched from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DrawXyNewActivity_ViewBinding(final DrawXyNewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the expected class,
    // with a message naming the field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.pxText = Utils.findRequiredViewAsType(source, R.id.px_num, "field 'pxText'", TextView.class);
    target.whText = Utils.findRequiredViewAsType(source, R.id.wh_num, "field 'whText'", TextView.class);
    target.colorSpinner = Utils.findRequiredViewAsType(source, R.id.color_spinner, "field 'colorSpinner'", Spinner.class);
    target.pxSpinner = Utils.findRequiredViewAsType(source, R.id.px_spinner, "field 'pxSpinner'", Spinner.class);
    // The two toggles are both fields and click sources, so each is looked up once, cast to
    // CheckedTextView and then given a listener.
    view = Utils.findRequiredView(source, R.id.ctv_drag_parent, "field 'ctvDragParent' and method 'onClick'");
    target.ctvDragParent = Utils.castView(view, R.id.ctv_drag_parent, "field 'ctvDragParent'", CheckedTextView.class);
    ctvDragParentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick(View), which branches on the view id. The
        // debouncing base class drops rapid repeated clicks.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ctv_cut_edge, "field 'ctvCutEdge' and method 'onClick'");
    target.ctvCutEdge = Utils.castView(view, R.id.ctv_cut_edge, "field 'ctvCutEdge'", CheckedTextView.class);
    ctvCutEdgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCropPicView = Utils.findRequiredViewAsType(source, R.id.crop_pic_view, "field 'mCropPicView'", CropPicView.class);
    // ok_img is only a click source and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.ok_img, "method 'onClick'");
    okImgView = view;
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
    DrawXyNewActivity target = this.target;
    // A second unbind() throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.pxText = null;
    target.whText = null;
    target.colorSpinner = null;
    target.pxSpinner = null;
    target.ctvDragParent = null;
    target.ctvCutEdge = null;
    target.mCropPicView = null;

    // The anonymous listeners capture the activity, so removing them stops the views from
    // referring to it.
    ctvDragParentView.setOnClickListener(null);
    ctvDragParentView = null;
    ctvCutEdgeView.setOnClickListener(null);
    ctvCutEdgeView = null;
    okImgView.setOnClickListener(null);
    okImgView = null;
  }
}
