/*
 * Wires a CameraManagementActivity to its layout by assigning three Switch fields on the activity
 * from the given root view and by attaching debounced click listeners that forward five other
 * views to the activity's single onClick. The one-argument constructor uses the window's decor
 * view as that root. Each clickable view is kept in a field of this binding, not of the activity,
 * so that unbind can later detach its listener. unbind nulls the activity's switch fields and all
 * listeners, and it may run only once.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class CameraManagementActivity_ViewBinding implements Unbinder {
  private CameraManagementActivity target;

  private View btnBackView;

  private View rlThetaApView;

  private View rlThetaWlanView;

  private View rlXhwView;

  private View tvConnectView;

  @UiThread
  public CameraManagementActivity_ViewBinding(CameraManagementActivity target) {
    // The decor view is the root of the whole window, so the id lookups can reach every view the
    // activity has inflated.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CameraManagementActivity_ViewBinding(final CameraManagementActivity target,
      View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time when the id is absent or the view is not a Switch,
    // rather than leaving a null field for later code to hit.
    target.switchThetaAp = Utils.findRequiredViewAsType(source, R.id.switch_theta_ap, "field 'switchThetaAp'", Switch.class);
    target.switchThetaWlan = Utils.findRequiredViewAsType(source, R.id.switch_theta_wlan, "field 'switchThetaWlan'", Switch.class);
    target.switchXhw = Utils.findRequiredViewAsType(source, R.id.switch_xhw, "field 'switchXhw'", Switch.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    // Held only so unbind can remove the listener, because the activity has no field for this
    // view.
    btnBackView = view;
    // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
    // tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five views share this handler, so the activity must tell them apart by view id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_theta_ap, "method 'onClick'");
    rlThetaApView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_theta_wlan, "method 'onClick'");
    rlThetaWlanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_xhw, "method 'onClick'");
    rlXhwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect, "method 'onClick'");
    tvConnectView = view;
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
    CameraManagementActivity target = this.target;
    // A second call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchThetaAp = null;
    target.switchThetaWlan = null;
    target.switchXhw = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so the views
    // no longer keep it reachable.
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    rlThetaApView.setOnClickListener(null);
    rlThetaApView = null;
    rlThetaWlanView.setOnClickListener(null);
    rlThetaWlanView = null;
    rlXhwView.setOnClickListener(null);
    rlXhwView = null;
    tvConnectView.setOnClickListener(null);
    tvConnectView = null;
  }
}
