/*
 * Connects SecondHandHouseActivity to its layout views. The constructor looks up each bound field
 * by id and casts it to its declared type. It also attaches click listeners to the back button,
 * six picker rows and the confirm button, all forwarding to the activity's single onClick, which
 * dispatches on view id. The clickable views are kept in fields so that unbind can detach their
 * listeners and null the activity's view fields, after which the binding can't be unbound again.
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

public class SecondHandHouseActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private SecondHandHouseActivity target;

  /**
   * Each of these fields holds one clickable view and is kept only so that unbind can remove its
   * listener.
   */
  private View view2131820746;
  private View view2131821255;
  private View view2131821259;
  private View view2131821261;
  private View view2131821293;
  private View view2131821295;
  private View view2131821297;
  private View view2131820769;

  @UiThread
  public SecondHandHouseActivity_ViewBinding(SecondHandHouseActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's content
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecondHandHouseActivity_ViewBinding(final SecondHandHouseActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field description when the id is absent or the
    // view has another type, so a mismatched layout fails at bind time rather than at first use.
    target.etTotalPrice = Utils.findRequiredViewAsType(source, R.id.et_total_price, "field 'etTotalPrice'", EditText.class);
    target.tvTotalPriceUnit = Utils.findRequiredViewAsType(source, R.id.tv_total_price_unit, "field 'tvTotalPriceUnit'", TextView.class);
    target.etArea = Utils.findRequiredViewAsType(source, R.id.et_area, "field 'etArea'", EditText.class);
    target.tvAreaUnit = Utils.findRequiredViewAsType(source, R.id.tv_area_unit, "field 'tvAreaUnit'", TextView.class);
    target.tvHouseType = Utils.findRequiredViewAsType(source, R.id.tv_house_type, "field 'tvHouseType'", TextView.class);
    target.tvOrientation = Utils.findRequiredViewAsType(source, R.id.tv_orientation, "field 'tvOrientation'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.tv_floor, "field 'tvFloor'", TextView.class);
    target.tvPropertyRight = Utils.findRequiredViewAsType(source, R.id.tv_property_right, "field 'tvPropertyRight'", TextView.class);
    target.tvPropertyType = Utils.findRequiredViewAsType(source, R.id.tv_property_type, "field 'tvPropertyType'", TextView.class);
    target.tvDecoration = Utils.findRequiredViewAsType(source, R.id.tv_decoration, "field 'tvDecoration'", TextView.class);
    target.etPropertyAge = Utils.findRequiredViewAsType(source, R.id.et_property_age, "field 'etPropertyAge'", EditText.class);
    target.tvPropertyAgeUnit = Utils.findRequiredViewAsType(source, R.id.tv_property_age_unit, "field 'tvPropertyAgeUnit'", TextView.class);
    // Confirm is both a field and a click target, so it is looked up once, cast for the field and
    // kept for the listener.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onClick'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    view2131820769 = view;
    // The debouncing listener drops a click that follows too quickly on another one; every
    // accepted click reaches onClick with the tapped view.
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
    view = Utils.findRequiredView(source, R.id.ll_house_type, "method 'onClick'");
    view2131821255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_orientation, "method 'onClick'");
    view2131821259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_floor, "method 'onClick'");
    view2131821293 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_property_right, "method 'onClick'");
    view2131821295 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_property_type, "method 'onClick'");
    view2131821297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_decoration, "method 'onClick'");
    view2131821261 = view;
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
    // A second call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity from holding views after unbinding.
    target.etTotalPrice = null;
    target.tvTotalPriceUnit = null;
    target.etArea = null;
    target.tvAreaUnit = null;
    target.tvHouseType = null;
    target.tvOrientation = null;
    target.tvFloor = null;
    target.tvPropertyRight = null;
    target.tvPropertyType = null;
    target.tvDecoration = null;
    target.etPropertyAge = null;
    target.tvPropertyAgeUnit = null;
    target.tvConfirm = null;

    // Listeners are removed so the views no longer reference the activity through their callbacks.
    view2131820769.setOnClickListener(null);
    view2131820769 = null;
    view2131820746.setOnClickListener(null);
    view2131820746 = null;
    view2131821255.setOnClickListener(null);
    view2131821255 = null;
    view2131821259.setOnClickListener(null);
    view2131821259 = null;
    view2131821293.setOnClickListener(null);
    view2131821293 = null;
    view2131821295.setOnClickListener(null);
    view2131821295 = null;
    view2131821297.setOnClickListener(null);
    view2131821297 = null;
    view2131821261.setOnClickListener(null);
    view2131821261 = null;
  }
}
