/*
 * Wires CameraBindActivity's layout. It looks up the back, acquire and buy views, each of which
 * must exist, and routes their clicks through debouncing listeners to the activity's onClick. The
 * views are kept in fields so unbind can remove the listeners; unbind works once and throws
 * IllegalStateException when called again.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class CameraBindActivity_ViewBinding implements Unbinder {
  private CameraBindActivity target;

  private View view2131820746;

  private View view2131820766;

  private View view2131820767;

  @UiThread
  public CameraBindActivity_ViewBinding(CameraBindActivity target) {
    // Uses the activity's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraBindActivity_ViewBinding(final CameraBindActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131820746 = view;
    // DebouncingOnClickListener filters quick repeat clicks before doClick forwards the clicked
    // view to onClick, which picks the action by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_acquire, "method 'onClick'");
    view2131820766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
    view2131820767 = view;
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
    // Because target is cleared right after this check, a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131820746.setOnClickListener(null);
    view2131820746 = null;
    view2131820766.setOnClickListener(null);
    view2131820766 = null;
    view2131820767.setOnClickListener(null);
    view2131820767 = null;
  }
}
