/*
 * Connects DragActivity's fields to views from its layout and sends clicks from seven views to its
 * clicks(View) method, using ButterKnife's Unbinder contract. The constructor looks up every view
 * by id, assigns the activity fields and attaches click listeners. It also keeps its own
 * references to the clicked views. unbind() reverses this: it clears the activity fields, removes
 * each listener and drops the references, so it must run once, after binding and before the
 * activity is discarded.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.lorrabex.scan.custom.DrawingView;

public class DragActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), so a non-null value means the bindings are still active.
   */
  private DragActivity target;

  /**
   * Each of these View fields holds a view that received a click listener, so unbind() can remove
   * that listener later.
   */
  private View canvasTvView;

  private View tvMontageView;

  private View upButtonView;

  private View leftButtonView;

  private View rightButtonView;

  private View downButtonView;

  private View tvAddPictureView;

  @UiThread
  public DragActivity_ViewBinding(DragActivity target) {
    // With no explicit root, the lookup starts from the window's decor view, so any id in the
    // activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DragActivity_ViewBinding(final DragActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing from the layout or the view has the wrong
    // class, and the message names the field. A broken layout therefore fails here rather than
    // leaving a null field.
    target.mDrawingView = Utils.findRequiredViewAsType(source, R.id.drawing_view, "field 'mDrawingView'", DrawingView.class);
    // tv_canvas is both a field (canvasTv) and a click source, so it is looked up once and then
    // cast to TextView.
    view = Utils.findRequiredView(source, R.id.tv_canvas, "field 'canvasTv' and method 'clicks'");
    target.canvasTv = Utils.castView(view, R.id.tv_canvas, "field 'canvasTv'", TextView.class);
    canvasTvView = view;
    // Every listener in this constructor calls the same clicks(View) method, which tells the views
    // apart by the View it receives. The debouncing base class drops rapid repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_montage, "method 'clicks'");
    tvMontageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.up_button, "method 'clicks'");
    upButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_button, "method 'clicks'");
    leftButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_button, "method 'clicks'");
    rightButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.down_button, "method 'clicks'");
    downButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_addPicture, "method 'clicks'");
    tvAddPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clicks(p0);
      }
    });
    // The array order is up, left, right, down. These are the same four buttons that were given
    // click listeners above, found again here as Button.
    target.mButtons = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.up_button, "field 'mButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.left_button, "field 'mButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.right_button, "field 'mButtons'", Button.class), 
        Utils.findRequiredViewAsType(source, R.id.down_button, "field 'mButtons'", Button.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    DragActivity target = this.target;
    // Calling unbind() a second time throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawingView = null;
    target.canvasTv = null;
    target.mToolbar = null;
    target.mButtons = null;

    // The listeners are anonymous classes that capture the activity, so removing them lets the
    // views stop referring to it.
    canvasTvView.setOnClickListener(null);
    canvasTvView = null;
    tvMontageView.setOnClickListener(null);
    tvMontageView = null;
    upButtonView.setOnClickListener(null);
    upButtonView = null;
    leftButtonView.setOnClickListener(null);
    leftButtonView = null;
    rightButtonView.setOnClickListener(null);
    rightButtonView = null;
    downButtonView.setOnClickListener(null);
    downButtonView = null;
    tvAddPictureView.setOnClickListener(null);
    tvAddPictureView = null;
  }
}
