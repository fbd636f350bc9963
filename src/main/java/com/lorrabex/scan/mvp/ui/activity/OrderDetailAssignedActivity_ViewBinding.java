/*
 * Binds the views of OrderDetailAssignedActivity's layout into the activity's fields and sends
 * taps on ten views to its single onClick method. The one-argument constructor searches under the
 * activity window's decor view, and the two-argument one does the work against any given root. A
 * view that both fills a field and takes clicks is found once, cast for the field, and kept for
 * unbind. Views that only take clicks are kept solely for their listener. unbind undoes all of
 * this and may run only once per binding.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderDetailAssignedActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private OrderDetailAssignedActivity target;

  /**
   * This and the nine View fields below each hold one view that got a click listener, kept so
   * unbind can remove it. Views bound only to a field are not kept here.
   */
  private View view7f090100;

  private View view7f090101;

  private View view7f090102;

  private View view7f090103;

  private View view7f0900c5;

  private View view7f0900c8;

  private View view7f0900cc;

  private View view7f0900ce;

  private View view7f0902a2;

  private View view7f0902a5;

  /**
   * Uses the decor view as the root, so every id looked up below must exist somewhere in the
   * activity's window, and the layout must already be in place.
   */
  @UiThread
  public OrderDetailAssignedActivity_ViewBinding(OrderDetailAssignedActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws if the id is missing under source, or if a typed lookup finds a
   * view of another type. The quoted description goes into the message, so a layout change that
   * drops or retypes one of these ids fails here rather than later as a null field.
   */
  @UiThread
  public OrderDetailAssignedActivity_ViewBinding(final OrderDetailAssignedActivity target,
      View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llRejectionTips = Utils.findRequiredViewAsType(source, R.id.ll_rejection_tips, "field 'llRejectionTips'", LinearLayout.class);
    target.llIncome = Utils.findRequiredViewAsType(source, R.id.ll_income, "field 'llIncome'", LinearLayout.class);
    target.llDeliveries = Utils.findRequiredViewAsType(source, R.id.ll_deliveries, "field 'llDeliveries'", LinearLayout.class);
    target.tvIncomeTotal = Utils.findRequiredViewAsType(source, R.id.tv_income_total, "field 'tvIncomeTotal'", TextView.class);
    target.llIncomeContainer = Utils.findRequiredViewAsType(source, R.id.ll_income_container, "field 'llIncomeContainer'", LinearLayout.class);
    target.tvDeliveriesCount = Utils.findRequiredViewAsType(source, R.id.tv_deliveries_count, "field 'tvDeliveriesCount'", TextView.class);
    // The view is looked up once as a plain View and then cast for the field, so the same instance
    // gets the listener and is remembered for unbind.
    view = Utils.findRequiredView(source, R.id.rl_deliveries_commit, "field 'rlDeliveriesCommit' and method 'onClick'");
    target.rlDeliveriesCommit = Utils.castView(view, R.id.rl_deliveries_commit, "field 'rlDeliveriesCommit'", FrameLayout.class);
    view7f0900ce = view;
    // The debouncing listener drops repeat clicks that arrive before it re-enables itself. The
    // anonymous class captures the final target parameter, so the view keeps the activity
    // reachable until unbind clears the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deliveries_check_added, "field 'tvDeliveriesCheckAdded' and method 'onClick'");
    target.tvDeliveriesCheckAdded = Utils.castView(view, R.id.tv_deliveries_check_added, "field 'tvDeliveriesCheckAdded'", TextView.class);
    view7f0900cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deliveries_add, "field 'tvDeliveriesAdd' and method 'onClick'");
    target.tvDeliveriesAdd = Utils.castView(view, R.id.tv_deliveries_add, "field 'tvDeliveriesAdd'", TextView.class);
    view7f0900c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_deliveries_check, "field 'tvDeliveriesCheck' and method 'onClick'");
    target.tvDeliveriesCheck = Utils.castView(view, R.id.tv_deliveries_check, "field 'tvDeliveriesCheck'", TextView.class);
    view7f0900c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvOrderInfoState = Utils.findRequiredViewAsType(source, R.id.tv_order_info_state, "field 'tvOrderInfoState'", TextView.class);
    target.tvOrderInfoNum = Utils.findRequiredViewAsType(source, R.id.tv_order_info_num, "field 'tvOrderInfoNum'", TextView.class);
    target.tvOrderInfoAddress = Utils.findRequiredViewAsType(source, R.id.tv_order_info_address, "field 'tvOrderInfoAddress'", TextView.class);
    target.tvOrderInfoVersion = Utils.findRequiredViewAsType(source, R.id.tv_order_info_version, "field 'tvOrderInfoVersion'", TextView.class);
    target.tvOrderInfoContacts = Utils.findRequiredViewAsType(source, R.id.tv_order_info_contacts, "field 'tvOrderInfoContacts'", TextView.class);
    target.tvOrderInfoCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_order_info_create_time, "field 'tvOrderInfoCreateTime'", TextView.class);
    target.tvOrderInfoDesc = Utils.findRequiredViewAsType(source, R.id.tv_order_info_desc, "field 'tvOrderInfoDesc'", TextView.class);
    target.ivNavigation = Utils.findRequiredViewAsType(source, R.id.iv_navigation, "field 'ivNavigation'", ImageView.class);
    // No type check here, so any View in the layout with this id satisfies the field.
    target.boundaryOperationPanel = Utils.findRequiredView(source, R.id.boundary_operation_panel, "field 'boundaryOperationPanel'");
    target.llOperationPanel = Utils.findRequiredViewAsType(source, R.id.ll_operation_panel, "field 'llOperationPanel'", LinearLayout.class);
    // From here on, views are looked up only to attach onClick. The activity has no field for
    // these six, so this binding holds the only reference to them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    view7f090101 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_contact_service, "method 'onClick'");
    view7f0902a2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel_order, "method 'onClick'");
    view7f090100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_complain, "method 'onClick'");
    view7f0902a5 = view;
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
   * Callable at most once, and subclasses that override it must call super. The target is read and
   * cleared first, so a second call throws instead of touching released views.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderDetailAssignedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity object
    // outlives its layout.
    target.refreshLayout = null;
    target.llRejectionTips = null;
    target.llIncome = null;
    target.llDeliveries = null;
    target.tvIncomeTotal = null;
    target.llIncomeContainer = null;
    target.tvDeliveriesCount = null;
    target.rlDeliveriesCommit = null;
    target.tvDeliveriesCheckAdded = null;
    target.tvDeliveriesAdd = null;
    target.tvDeliveriesCheck = null;
    target.tvOrderInfoState = null;
    target.tvOrderInfoNum = null;
    target.tvOrderInfoAddress = null;
    target.tvOrderInfoVersion = null;
    target.tvOrderInfoContacts = null;
    target.tvOrderInfoCreateTime = null;
    target.tvOrderInfoDesc = null;
    target.ivNavigation = null;
    target.boundaryOperationPanel = null;
    target.llOperationPanel = null;

    // Removing each listener breaks the view-to-activity link created by the captured target. The
    // View field is then nulled, so the binding holds no views either.
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f0900cc.setOnClickListener(null);
    view7f0900cc = null;
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f0900c5.setOnClickListener(null);
    view7f0900c5 = null;
    view7f090101.setOnClickListener(null);
    view7f090101 = null;
    view7f0902a2.setOnClickListener(null);
    view7f0902a2 = null;
    view7f090100.setOnClickListener(null);
    view7f090100 = null;
    view7f0902a5.setOnClickListener(null);
    view7f0902a5 = null;
    view7f090103.setOnClickListener(null);
    view7f090103 = null;
    view7f090102.setOnClickListener(null);
    view7f090102 = null;
  }
}
