/*
 * Connects ServerSettingActivity's toolbar and two labels to views found by id, and sends clicks
 * on the point-cloud row to its onClick. The one-argument constructor searches the window's decor
 * view. unbind clears the fields and the listener and can succeed only once.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class ServerSettingActivity_ViewBinding implements Unbinder {
  private ServerSettingActivity target;

  private View llPointCloudView;

  @UiThread
  public ServerSettingActivity_ViewBinding(ServerSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerSettingActivity_ViewBinding(ServerSettingActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error.
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source,R.id.tv_range,"field 'tvRange'",TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    llPointCloudView = Utils.findRequiredView(source, R.id.ll_point_cloud, "method 'onClick'");
    // Debouncing drops a second tap that arrives before the first is handled, so one quick double
    // tap opens a single dialog.
    llPointCloudView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStep = null;
    target.tvRange = null;
    target.mToolbar = null;

    // The listener is removed before the reference is dropped, so the row no longer calls into the
    // old activity.
    llPointCloudView.setOnClickListener(null);
    llPointCloudView = null;
  }
}
