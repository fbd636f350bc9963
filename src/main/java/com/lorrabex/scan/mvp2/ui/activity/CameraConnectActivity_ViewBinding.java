/*
 * Wires CameraConnectActivity. It fills the binding-state, camera-id and bind TextView fields and
 * routes clicks on the bind, back and connect views through debouncing listeners to onClick. Every
 * view it looks up is required. unbind clears the three fields, detaches the three listeners and
 * throws if called twice.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class CameraConnectActivity_ViewBinding implements Unbinder {
  private CameraConnectActivity target;

  private View view2131820772;

  private View view2131820746;

  private View view2131820773;

  @UiThread
  public CameraConnectActivity_ViewBinding(CameraConnectActivity target) {
    // Searches from the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraConnectActivity_ViewBinding(final CameraConnectActivity target, View source) {
    this.target = target;

    View view;
    target.tvBindingState = Utils.findRequiredViewAsType(source, R.id.tv_binding_state, "field 'tvBindingState'", TextView.class);
    target.tvCameraId = Utils.findRequiredViewAsType(source, R.id.tv_camera_id, "field 'tvCameraId'", TextView.class);
    // tv_bind is both a field and a click target, so it is found once as a View and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onClick'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    view2131820772 = view;
    // Each listener filters quick repeat clicks and passes the clicked view to onClick, whose
    // switch picks the action by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131820746 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onClick'");
    view2131820773 = view;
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
    // Kept in a local so this.target can be cleared before the activity's fields are nulled; a
    // second call throws.
    CameraConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBindingState = null;
    target.tvCameraId = null;
    target.tvBind = null;

    view2131820772.setOnClickListener(null);
    view2131820772 = null;
    view2131820746.setOnClickListener(null);
    view2131820746 = null;
    view2131820773.setOnClickListener(null);
    view2131820773 = null;
  }
}
