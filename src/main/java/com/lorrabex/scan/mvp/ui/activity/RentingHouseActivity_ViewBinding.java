/*
 * Binds RentingHouseActivity's views and click handlers to its layout. The constructor finds each
 * required view by id and assigns it to the activity's package-visible fields. Clicks on the back
 * button, the four picker rows and the confirm button are routed to target.onClick through
 * DebouncingOnClickListener, and these clicked views are also kept here so their listeners can be
 * removed later. unbind clears the activity's fields and these references, and it may run only
 * once.
 */
package com.lorrabex.scan.mvp.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class RentingHouseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null and uses that to detect a second call.
   */
  private RentingHouseActivity target;

  /**
   * Views that have click listeners, held only so unbind can detach them.
   */
  private View tvConfirmView;
  private View btnBackView;
  private View llHouseTypeView;
  private View llRentingTypeView;
  private View llOrientationView;
  private View llDecorationView;

  @UiThread
  public RentingHouseActivity_ViewBinding(RentingHouseActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentingHouseActivity_ViewBinding(final RentingHouseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.etMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.et_monthly_price, "field 'etMonthlyPrice'", EditText.class);
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvRentingType = Utils.findRequiredViewAsType(source, R.id.tv_renting_type, "field 'tvRentingType'", TextView.class);
    target.tvOrientation = Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'tvOrientation'", TextView.class);
    target.tvDecoration = Utils.findRequiredViewAsType(source, R.id.tv_decoration, "field 'tvDecoration'", TextView.class);
    // The confirm view is both a bound field and a click source, so it is found once, cast for the
    // field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // Every listener goes through DebouncingOnClickListener before calling onClick, which filters
    // rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvMonthlyPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_monthly_price_unit, "field 'tvMonthlyPriceUnit'", TextView.class);
    // The back button has no field and is bound only for its click.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_house_type, "method 'onClick'");
    llHouseTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_renting_type, "method 'onClick'");
    llRentingTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_orientation, "method 'onClick'");
    llOrientationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_decoration, "method 'onClick'");
    llDecorationView = view;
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
    RentingHouseActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so it no longer holds on to the destroyed layout.
    target.etMonthlyPrice = null;
    target.tvHouseType = null;
    target.tvRentingType = null;
    target.tvOrientation = null;
    target.tvDecoration = null;
    target.tvConfirm = null;
    target.tvMonthlyPriceUnit = null;

    // Detaches each listener so the views stop calling into the activity.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    llHouseTypeView.setOnClickListener(null);
    llHouseTypeView = null;
    llRentingTypeView.setOnClickListener(null);
    llRentingTypeView = null;
    llOrientationView.setOnClickListener(null);
    llOrientationView = null;
    llDecorationView.setOnClickListener(null);
    llDecorationView = null;
  }
}
