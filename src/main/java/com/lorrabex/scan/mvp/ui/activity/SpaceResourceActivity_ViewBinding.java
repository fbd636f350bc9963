/*
 * Looks up the screen's list, confirm text and refresh layout under the given root view and stores
 * them in the activity's fields. Taps on the confirm text and on the back button both go to the
 * activity's onClick. The two click views are kept in fields so that unbind can detach their
 * listeners. unbind also nulls the activity's fields and may run only once.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

/**
 * Binds the grid, the confirm text and the refresh layout, and routes back and confirm clicks to
 * onClick.
 */
public class SpaceResourceActivity_ViewBinding implements Unbinder {
  private SpaceResourceActivity target;

  private View view2131820746;

  private View view2131821300;

  @UiThread
  public SpaceResourceActivity_ViewBinding(SpaceResourceActivity target) {
    // Searches the whole window from its decor view, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpaceResourceActivity_ViewBinding(final SpaceResourceActivity target, View source) {
    this.target = target;

    View view;
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131821300 = view;
    // The debouncing listener drops a second tap that arrives while the first is still pending, so
    // a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view2131820746 = view;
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
    SpaceResourceActivity target = this.target;
    // A second unbind finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvContent = null;
    target.tvConfirm = null;
    target.refreshLayout = null;

    view2131821300.setOnClickListener(null);
    view2131821300 = null;
    view2131820746.setOnClickListener(null);
    view2131820746 = null;
  }
}
