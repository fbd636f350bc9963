/*
 * Connects a RentingHouseActivity to its layout: the constructor looks up each required view by
 * id, stores the input fields, labels and tag list on the activity, and hooks seven clickable
 * views to the activity's single onClick. The clickable views are also kept here so that unbind
 * can detach their listeners and null every reference on both sides. A view missing from the
 * layout, or of the wrong type, makes the constructor fail with an exception that names the field.
 */
package com.lorrabex.scan.mvp2.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorrabex.scan.R;

public class RentingHouseActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here means the bindings are already gone, which a second unbind call
   * detects.
   */
  private RentingHouseActivity target;

  /**
   * Each ...View field holds a clickable view only so that unbind can remove its listener. Of
   * these views, only tv_confirm also becomes a field on the activity.
   */
  private View tvConfirmView;

  private View btnBackView;

  private View llHouseTypeView;

  private View llRentingTypeView;

  private View llOrientationView;

  private View llDecorationView;

  private View tvCleanView;

  @UiThread
  public RentingHouseActivity_ViewBinding(RentingHouseActivity target) {
    // With no explicit root, lookups search the whole window through its decor view, so the layout
    // must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RentingHouseActivity_ViewBinding(final RentingHouseActivity target, View source) {
    this.target = target;

    View view;
    target.etMonthlyPrice = Utils.findRequiredViewAsType(source, R.id.et_monthly_price, "field 'etMonthlyPrice'", EditText.class);
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'etArea'", EditText.class);
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvRentingType = Utils.findRequiredViewAsType(source, R.id.tv_renting_type, "field 'tvRentingType'", TextView.class);
    target.tvOrientation = Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'tvOrientation'", TextView.class);
    target.tvDecoration = Utils.findRequiredViewAsType(source, R.id.tv_decoration, "field 'tvDecoration'", TextView.class);
    // tv_confirm is both a field and a click target, so it is looked up once without a type, then
    // cast, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debouncing listener ignores clicks that come in before the previous one has been
    // released, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener here routes into the same onClick, which must tell the views apart by
        // their id.
        target.onClick(p0);
      }
    });
    target.mTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tags_recyclerview, "field 'mTagsRecyclerView'", RecyclerView.class);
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
    view = Utils.findRequiredView(source, R.id.tv_clean, "method 'onClick'");
    tvCleanView = view;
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
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etMonthlyPrice = null;
    target.etArea = null;
    target.tvHouseType = null;
    target.tvRentingType = null;
    target.tvOrientation = null;
    target.tvDecoration = null;
    target.tvConfirm = null;
    target.mTagsRecyclerView = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // an anonymous listener that in turn holds the activity.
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
    tvCleanView.setOnClickListener(null);
    tvCleanView = null;
  }
}
