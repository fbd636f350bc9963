/*
 * Finds the views SecondHandHouseActivity uses for price, area, floor and the other form entries,
 * and assigns them to the activity's fields. It sends clicks from nine views to the activity's
 * onClick(View), which must tell them apart by id. Construction has to follow inflating the
 * layout, since each lookup throws when an id is missing. unbind reverses this once: it nulls the
 * fields, detaches the listeners and then refuses any further call.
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

/**
 * Binds the views and click handlers declared on SecondHandHouseActivity, written by hand in
 * ButterKnife's generated form.
 */
public class SecondHandHouseActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null means the binding is already released.
   */
  private SecondHandHouseActivity target;

  /**
   * Each View field keeps one clicked view only so unbind can remove its listener later.
   */
  private View tvConfirmView;

  private View btnBackView;

  private View llHouseTypeView;

  private View tvCleanView;

  private View llPropertyRightView;

  private View llPropertyTypeView;

  private View llOrientationView;

  private View llDecorationView;

  private View llFloorView;

  /**
   * Searches from the window's decor view, so the whole activity window is in scope; the content
   * view must already be set.
   */
  @UiThread
  public SecondHandHouseActivity_ViewBinding(SecondHandHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can capture it. They keep that reference until
   * unbind removes them.
   */
  @UiThread
  public SecondHandHouseActivity_ViewBinding(final SecondHandHouseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException, with the quoted description in its
    // message, if the id is absent or the view has another type.
    target.etTotalPrice = Utils.findRequiredViewAsType(source, R.id.et_total_price, "field 'etTotalPrice'", EditText.class);
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'etArea'", EditText.class);
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvOrientation = Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'tvOrientation'", TextView.class);
    target.tvDecoration = Utils.findRequiredViewAsType(source, R.id.tv_decoration, "field 'tvDecoration'", TextView.class);
    target.tvPropertyType = Utils.findRequiredViewAsType(source, R.id.tv_property_type, "field 'tvPropertyType'", TextView.class);
    target.tvPropertyRight = Utils.findRequiredViewAsType(source, R.id.tv_property_right, "field 'tvPropertyRight'", TextView.class);
    target.etPropertyAge = Utils.findRequiredViewAsType(source, R.id.et_property_age, "field 'etPropertyAge'", EditText.class);
    // tv_confirm is both a field and a click source, so it is found once, cast into tvConfirm and
    // reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    // The debouncing listener drops clicks until its re-enable runs on the main thread, so a
    // double tap on confirm calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The tags list is bound as a RecyclerView field with no listener.
    target.mTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.tags_recyclerview, "field 'mTagsRecyclerView'", RecyclerView.class);
    // Views with only a click handler have no activity field, but the lookup still requires their
    // id to exist.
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
    // tv_clean goes to the same onClick as the selection rows, so the activity tells it apart by
    // id.
    view = Utils.findRequiredView(source, R.id.tv_clean, "method 'onClick'");
    tvCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_property_right, "method 'onClick'");
    llPropertyRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_property_type, "method 'onClick'");
    llPropertyTypeView = view;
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
    view = Utils.findRequiredView(source, R.id.ll_floor, "method 'onClick'");
    llFloorView = view;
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
    SecondHandHouseActivity target = this.target;
    // A second call fails here rather than dereferencing listener fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so the check above rejects any later call.
    this.target = null;

    // Nulls every field the constructor set, so the activity holds no view references afterward.
    target.etTotalPrice = null;
    target.etArea = null;
    target.tvHouseType = null;
    target.tvFloor = null;
    target.tvOrientation = null;
    target.tvDecoration = null;
    target.tvPropertyType = null;
    target.tvPropertyRight = null;
    target.etPropertyAge = null;
    target.tvConfirm = null;
    target.mTagsRecyclerView = null;

    // Removing each listener drops the captured target; the View field is then nulled.
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    llHouseTypeView.setOnClickListener(null);
    llHouseTypeView = null;
    tvCleanView.setOnClickListener(null);
    tvCleanView = null;
    llPropertyRightView.setOnClickListener(null);
    llPropertyRightView = null;
    llPropertyTypeView.setOnClickListener(null);
    llPropertyTypeView = null;
    llOrientationView.setOnClickListener(null);
    llOrientationView = null;
    llDecorationView.setOnClickListener(null);
    llDecorationView = null;
    llFloorView.setOnClickListener(null);
    llFloorView = null;
  }
}
