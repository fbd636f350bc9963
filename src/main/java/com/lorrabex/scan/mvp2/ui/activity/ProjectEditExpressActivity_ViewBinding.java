/*
 * Wires the back button and the two editor entries of ProjectEditExpressActivity to its onClick,
 * and keeps each view so unbind can detach it. The one-argument constructor binds against the
 * activity's window decor view. Each listener is a DebouncingOnClickListener, which drops clicks
 * that arrive in quick succession before they reach onClick. unbind may run only once.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class ProjectEditExpressActivity_ViewBinding implements Unbinder {
  private ProjectEditExpressActivity target;

  private View btnBackView;

  private View llMiniProgramView;

  private View llQrCodeView;

  @UiThread
  public ProjectEditExpressActivity_ViewBinding(ProjectEditExpressActivity target) {
    // Views are looked up under the decor view, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProjectEditExpressActivity_ViewBinding(final ProjectEditExpressActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, and the text names the binding in that error.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_mini_program, "method 'onClick'");
    llMiniProgramView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qr_code, "method 'onClick'");
    llQrCodeView = view;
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
    // target is cleared just below, so a second unbind call fails here rather than touching views
    // that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listeners stops these views from holding the anonymous listeners that reference
    // the activity.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    llMiniProgramView.setOnClickListener(null);
    llMiniProgramView = null;
    llQrCodeView.setOnClickListener(null);
    llQrCodeView = null;
  }
}
