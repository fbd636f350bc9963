/*
 * Binds OrderDetailUnassignedActivity's detail views into its fields and sends taps on four views
 * (the grab icon, back button, order-number copy and address row) to its onClick. Lookups are
 * rooted at the decor view unless a source view is given. Each required lookup fails with an
 * exception naming the field or method when its id is missing. unbind clears the fields and
 * detaches the listeners, and may be called only once.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderDetailUnassignedActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private OrderDetailUnassignedActivity target;

  /**
   * These four View fields hold the views that got click listeners, kept so unbind can remove
   * them.
   */
  private View view7f090102;

  private View view7f090103;

  private View view7f0900cf;

  private View view7f090101;

  @UiThread
  public OrderDetailUnassignedActivity_ViewBinding(OrderDetailUnassignedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailUnassignedActivity_ViewBinding(final OrderDetailUnassignedActivity target,
      View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvOrderInfoState = Utils.findRequiredViewAsType(source, R.id.tv_order_info_state, "field 'tvOrderInfoState'", TextView.class);
    target.tvOrderInfoNum = Utils.findRequiredViewAsType(source, R.id.tv_order_info_num, "field 'tvOrderInfoNum'", TextView.class);
    target.tvOrderInfoAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_info_address, "field 'tvOrderInfoAddress'", TextView.class);
    target.tvOrderInfoVersion = Utils.findRequiredViewAsType(source, R.id.tv_order_info_version, "field 'tvOrderInfoVersion'", TextView.class);
    target.tvOrderInfoContacts = Utils.findRequiredViewAsType(source, R.id.tv_order_info_contacts, "field 'tvOrderInfoContacts'", TextView.class);
    target.tvOrderInfoCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_info_create_time, "field 'tvOrderInfoCreateTime'", TextView.class);
    target.tvOrderInfoDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_info_desc, "field 'tvOrderInfoDesc'", TextView.class);
    target.ivNavigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'ivNavigation'", ImageView.class);
    // iv_grab is the only view here that is both a field and a click target. It is found once and
    // cast for the field, and that same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.iv_grab, "field 'ivGrab' and method 'onClick'");
    target.ivGrab = Utils.castView(view, R.id.iv_grab, "field 'ivGrab'", ImageView.class);
    view7f0900cf = view;
    // Each listener captures the final target and calls its onClick, where the view id picks the
    // action. Until unbind, these views keep the activity reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_order_info_num_copy, "method 'onClick'");
    view7f090103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_info_address, "method 'onClick'");
    view7f090102 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears target before anything else, so a second call throws. After that, the fields are nulled
   * and each listener removed, so neither the views nor the activity hold the other.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailUnassignedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.tvOrderInfoState = null;
    target.tvOrderInfoNum = null;
    target.tvOrderInfoAddress = null;
    target.tvOrderInfoVersion = null;
    target.tvOrderInfoContacts = null;
    target.tvOrderInfoCreateTime = null;
    target.tvOrderInfoDesc = null;
    target.ivNavigation = null;
    target.ivGrab = null;

    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
